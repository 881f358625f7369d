/*
 * Feeds a RecyclerView with a mixed list of news entries and ad slots, choosing a layout per row
 * from each item's isAds flag. News rows show title and source and decode optional base64 image
 * and logo strings into bitmaps. They report card taps to the context, which must implement
 * NewsListener. Ad rows use an ad template layout and ask AdManager to fill it when bound.
 * getItemViewType is called by RecyclerView when creating holders and again inside
 * onBindViewHolder, so both paths agree on which holder class each position gets.
 */
package app.list.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import c.g.a.ads.AdManager;

import com.quavavel.contacttraze.Model.QuavavelNews;
import com.quavavel.contacttraze.R;
import com.quavavel.contacttraze.adMob.TemplateView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<QuavavelNews> newsItems;
    public AppCompatActivity activity;
    /**
     * Set from the context in onCreateViewHolder, so it stays null until the first news holder is
     * created; the click handler reads it at tap time.
     */
    public NewsListener listener;



    /**
     * The activity is kept only to pass to AdManager when an ad row is bound; context inflates
     * news rows and serves as the click listener.
     */
    public NewsAdapter(Context context, List<QuavavelNews> newsItems, AppCompatActivity activity) {
        this.context = context;
        this.newsItems = newsItems;
        this.activity = activity;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder{
        public CardView cardView;
        public TextView dateView,titleView,sourceView;
        public ImageView imageView;
        public CircleImageView logoView;
        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.nCardView);
            dateView = itemView.findViewById(R.id.txtDate);
            titleView = itemView.findViewById(R.id.txtTitle);
            sourceView = itemView.findViewById(R.id.txtSource);
            logoView = itemView.findViewById(R.id.imgLogo);
            imageView = itemView.findViewById(R.id.imgDetails);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder{
        public FrameLayout adContainer;
        public TemplateView templateView;
        public AdViewHolder(@NonNull View view) {
            super(view);
            // Both fields look up the same view, so templateView and adContainer are one object;
            // it starts GONE, so an ad row shows nothing until something makes it visible.
            templateView=view.findViewById(R.id.my_Template);
            adContainer = view.findViewById(R.id.my_Template);
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (newsItems==null)?0:newsItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with the row when items are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an ad row and 0 a news row; for example, a list of [ad, news] yields 1 then
        // 0.
        if (position==0 && newsItems.get(position).isAds()){
            return 1;
        }
        return newsItems.get(position).isAds()?1:0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any type other than 1 gets the news layout, and the cast below throws ClassCastException
        // if the context does not implement NewsListener.
        if (viewType!=1) {
            // Inflating with no parent means the layout root's own layout params are not applied;
            // the ad branch passes the parent with attachToRoot false instead.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_quavavel_news, null);
            listener = (NewsListener) context;
            vh = new NewsViewHolder(view);
        }
        else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quavavel_admob, parent, false);
            vh = new AdViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        int viewType=getItemViewType(position);
        final QuavavelNews item = newsItems.get(position);

        // The inner isAds check repeats the type decision, so the holder is only cast when both
        // agree.
        if (viewType!=1) {
            if (!item.isAds()) {
                NewsViewHolder nHolder = (NewsViewHolder) holder;
                // Holders are recycled, so both images are hidden first; otherwise a row without
                // an image could show the previous row's bitmap.
                nHolder.imageView.setVisibility(View.GONE);
                nHolder.logoView.setVisibility(View.GONE);
                nHolder.titleView.setText(item.getTitle());
                nHolder.sourceView.setText(item.getSource());
                nHolder.dateView.setText(item.getLink());
                nHolder.dateView.setVisibility(View.GONE);
                nHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position and item are captured at bind time, so the callback reports the
                        // values from this holder's last bind.
                        listener.onNewsClicked(position, item, holder);
                    }
                });
                // An empty string means no image; getImage must not return null here.
                if (!item.getImage().equalsIgnoreCase("")) {
                    // Strips a PNG or JPEG data URL header so only the base64 payload remains,
                    // e.g. "data:image/png;base64,AAAA" becomes "AAAA".
                    String encodedString = item.getImage().replace("data:image/png;base64,", "");
                    encodedString = encodedString.replace("data:image/jpeg;base64,", "");
                    try {
                        // Base64.decode throws IllegalArgumentException on bad input, which is
                        // caught below, and decodeByteArray returns null for unreadable bytes;
                        // either way the view stays GONE from the reset above.
                        byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        nHolder.imageView.setImageBitmap(decodedByte);
                        if (decodedByte != null) {
                            nHolder.imageView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                    // setClipToOutline exists only from API 21, so older devices skip clipping.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        nHolder.imageView.setClipToOutline(true);
                    }
                }
                // Same decode steps as the image, applied to the round logo view.
                if (!item.getLogo().equalsIgnoreCase("")) {
                    String encodedString = item.getLogo().replace("data:image/png;base64,", "");
                    encodedString = encodedString.replace("data:image/jpeg;base64,", "");
                    try {
                        byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        nHolder.logoView.setImageBitmap(decodedByte);
                        if (decodedByte != null) {
                            nHolder.logoView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        nHolder.logoView.setClipToOutline(true);
                    }
                }
            }
        }else{
            // Ad rows hand the context, activity and holder to AdManager on every bind, including
            // rebinds of a recycled holder.
            if (item.isAds()){
                    AdViewHolder ad = (AdViewHolder) holder;

                    AdManager.loadNativeAd(context,activity, ad);
            }
        }
    }

    /**
     * Implemented by the context given to the adapter; receives the tapped position, its item and
     * the holder.
     */
    public interface NewsListener{
        void onNewsClicked(int position,QuavavelNews quavavelNews,RecyclerView.ViewHolder newsViewHolder);
    }
}
