/*
 * Shows scan history records in a RecyclerView with three row kinds: a history card, a native ad
 * row for models flagged isAds, and a loading row for null entries. getItemViewType picks the
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. A history
 * card gets a background colour from its position and the CI setting, a description built from the
 * scan type and name, and a time line. That line holds the scan-in time, an optional scan-out time
 * and an upload status. Ad rows hand their holder to AdManager.loadNativeAd together with the
 * stored activity.
 */
package app.list.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import c.g.a.ads.AdManager;
import app.database.AppHelper;
import app.database.InterstitialAds;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<QuavavelModel> items;
    /**
     * Passed to AdManager.loadNativeAd when an ad row is bound.
     */
    public AppCompatActivity activity;
    /**
     * Asked through shouldShowCI, together with the stored CI setting, to decide which row colour
     * comes first.
     */
    public AppHelper adHelper;

    public HistoryAdapter(Context context, List<QuavavelModel> myList, AppCompatActivity activity, AppHelper adHelper) {
        this.context = context;
        this.items = myList;
        this.activity = activity;
        this.adHelper = adHelper;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_history, null);
            return new HistoryHolder(v);
        } else if(viewType == 2) {
            // Native ad row
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_history_native, parent, false);
            return new AdHolder(view);
        } else {

            View v = LayoutInflater.from(context).inflate(R.layout.layout_progress_loaders, null);
            return new ProgressHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // model is read before the holder type is checked. For a loading row it is null, but
        // neither branch below matches a ProgressHolder, so it is not dereferenced.
        final QuavavelModel model = items.get(position);
        if (holder instanceof HistoryAdapter.HistoryHolder) {



           // Stored transaction dates use a 12-hour clock with an AM/PM marker. displayFormat is the
           // display form.
           SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
              SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
               HistoryAdapter.HistoryHolder v = (HistoryAdapter.HistoryHolder) holder;

            // Alternating row colours; the order flips when the CI setting is on
            int parity = InterstitialAds.getShowCISetting(context).equalsIgnoreCase("1") && adHelper.shouldShowCI()
                    ? (position + 1) % 2 : position % 2;
            // With the CI setting "1" and shouldShowCI true, position 2 gives (2+1)%2 = 1 and the
            // even colour. With either one off, it gives 2%2 = 0 and the odd colour.
            if (parity != 0) {
                v.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorCardViewEven));
            } else {
                v.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorCardViewOdd));
            }


            String name;

            // Appending "" turns the type into a String for the switch. A type with no case here,
            // such as "13", leaves name empty, so descText ends in a bare newline after the TRP
            // number.
            switch (model.getScan_Type()+""){
                case "0":
                    name = b.y.v.d(model.getScan_Name()) + "\nIndividual";
                    break;
                case "1":
                    name = b.y.v.d(model.getScan_Name()) + "\nBusiness/Government Office";
                    break;
                case "2":
                    name = b.y.v.d(model.getScan_Name()) + "\nTesting Center";
                    break;
                case "3":
                    name = b.y.v.d(model.getScan_Name()) + "\nDelivery Crew";
                    break;
                case "4":
                    name = b.y.v.d(model.getScan_Name()) + "\nLand Transportation";
                    break;
                case "5":
                    name = b.y.v.d(model.getScan_Name()) + "\nSea Transportation";
                    break;
                case "6":
                    // Type 6 puts the address in parentheses right after the name, with a space
                    // after the opening bracket, and adds Airplane on the next line.
                    name = b.y.v.d(model.getScan_Name()) +"( "+ b.y.v.d(model.getScan_Address())+")";
                    name+="\nAirplane";
                    break;
                case "7":
                    name = b.y.v.d(model.getScan_Name()) + "\nTrain";
                    break;

                case "8":
                    name = b.y.v.d(model.getScan_Name()) + "\nSchool";
                    break;
                case "9":
                        name = b.y.v.d(model.getScan_Name()) + "\n";
                        // For types 9 to 12 and 14, the second line depends on getScan_isdtls: "2"
                        // gives the individual or resident label and anything else gives the place
                        // label. For example, type 10 with isdtls "2" gives Individual.
                        name+=(model.getScan_isdtls().equalsIgnoreCase("2")?
                                "Barangay Resident"
                                : "Barangay");
                    break;

                case "10":
                    name = b.y.v.d(model.getScan_Name()) + "\n";
                    name+=model.getScan_isdtls().equalsIgnoreCase("2")?
                            "Individual"
                            : "Train Station";
                    break;
                case "11":
                    name = b.y.v.d(model.getScan_Name()) + "\n";
                    name+=model.getScan_isdtls().equalsIgnoreCase("2")?
                            "Individual"  : "Airport";
                    break;

                case "12":
                    name = b.y.v.d(model.getScan_Name()) + "\n";
                    name+=model.getScan_isdtls().equalsIgnoreCase("2")?
                            "Individual"
                            : "Seaport";
                    break;


                case "14":
                    name = b.y.v.d(model.getScan_Name()) + "\n";
                    name+=model.getScan_isdtls().equalsIgnoreCase("2")?
                            "Individual"
                            : "Landport";
                    break;

                default:
                    name = "";
                    break;
            }

            v.descText.setText(model.getScan_TRPNo()+ "\n"+name);

            // Any upload value other than "1", "2" or "-1" leaves status empty, so the time text
            // ends after the times.
            String status = "";
            // Upload state suffix shown under the time
            if( model.getScan_Uploaded().equalsIgnoreCase("1")) {
                status = "\nUPLOADED";
            } else if (model.getScan_Uploaded().equalsIgnoreCase("2")) {
                status = "\nDOWNLOADED";
            } else if (model.getScan_Uploaded().equalsIgnoreCase("-1")) {
                // && binds tighter than ||, so the isdtls check applies only to type 14. Types 1
                // and 4 always show NO TIME-OUT here, type 14 only when isdtls is not "2", and
                // every other type shows UPLOADED.
                if(model.getScan_Type().equalsIgnoreCase("1") || model.getScan_Type().equalsIgnoreCase("4")|| model.getScan_Type().equalsIgnoreCase("14") && !model.getScan_isdtls().equalsIgnoreCase("2"))
                status = "\nNO TIME-OUT";
                else
                status = "\nUPLOADED";
            }


            String scanOut = "";
            // This is the same type test as above. A scan-out time is added only for those types,
            // and only when getScan_Out is neither null nor empty, since TextUtils.isEmpty covers
            // both.
            if( (model.getScan_Type().equalsIgnoreCase("1") || model.getScan_Type().equalsIgnoreCase("4")   || model.getScan_Type().equalsIgnoreCase("14") && !model.getScan_isdtls().equalsIgnoreCase("2") )
                    && !TextUtils.isEmpty(model.getScan_Out()) && !model.getScan_Out().equalsIgnoreCase("")) {

                // If the out text fails to parse, outDate keeps this new Date() value, so the
                // current time is shown as the scan-out time.
                Date outDate = new Date();
                // Scan-out text uses slashes and a 24-hour clock, unlike dtFormat. For example, an
                // out time of 14:05:00 is shown as 02:05 PM after formatting.
                SimpleDateFormat secondFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

                try {
                    outDate = secondFormat.parse(model.getScan_Out());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String outText = displayFormat.format(outDate);
                scanOut = " -\n" + outText;
            }

                // Likewise, a trans date that fails to parse leaves scanDate at the current time.
                // trim() removes surrounding spaces before parsing.
                Date scanDate = new Date();
                try {
                scanDate = dtFormat.parse(model.getScan_TransDate().trim());
                    } catch (ParseException ex) {
                    ex.printStackTrace();
                    }
             String scanText = displayFormat.format(scanDate);




            // Upper-casing puts the month abbreviation and AM/PM in capitals. The text is the
            // scan-in time, then " -" and the out time on a new line when present, then the status
            // on its own line.
            v.timeText.setText(scanText.toUpperCase()+scanOut.toUpperCase()+ status);
        }


        if (holder instanceof HistoryAdapter.AdHolder) {

            HistoryAdapter.AdHolder v = (HistoryAdapter.AdHolder) holder;

            // getItemViewType returns 2 only for isAds items, so this check holds for every ad row
            // bound.
            if (model.isAds) {
                AdManager.loadNativeAd(context, this.activity, v);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 1;
        } else {
            // Any non-null isAds item gets type 2, whether at position 0 or elsewhere, and non-ad
            // items get 0.
            if (position == 0 && items.get(position).isAds)
                return 2;
            else if (!items.get(position).isAds)
                return 0;
            return 2;
        }
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {


            public TextView descText;
            public TextView timeText;
        public CardView cardView;

        public HistoryHolder(View view) {
            super(view);

                descText = view.findViewById(R.id.txtDesc);
                timeText = view.findViewById(R.id.txtTTime);
                cardView = view.findViewById(R.id.nCardView);

           }


    }

    public class AdHolder extends RecyclerView.ViewHolder
    {
        public NativeAdView adView;
        public ImageView iconView;
        public TextView primaryText;
        public TextView secondaryText;
        public Button ctaButton;

        public AdHolder(View view) {
            super(view);

            adView = view.findViewById(R.id.native_ad_view);
            // The ad view starts hidden when the holder is created.
            adView.setVisibility(View.GONE);

            iconView = view.findViewById(R.id.icon);
            primaryText = view.findViewById(R.id.primary);
            secondaryText = view.findViewById(R.id.secondary);
            ctaButton = view.findViewById(R.id.cta);
        }
    }
    public class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar);

        }
    }
}
