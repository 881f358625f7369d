#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class paths and makes R (and each library's R) with Debian's aapt.
set -e
t=$PWD/target; mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
S=(); P=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo $a)
  (cd $t/classes && unzip -qo $d/classes.jar)
  if [ -d $d/res ]; then
    sed -i -E 's#<id name=("[^"]*")( */>|></id>)#<item type="id" name=\1/>#g' $d/res/values/values.xml 2>/dev/null || true
    S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
for a in $t/aar-test/*.aar; do
  [ -f $t/aar/${a##*/} ] && continue
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo $a)
  (cd $t/test-classes && unzip -qo $d/classes.jar)
done
rm -rf $t/classes/META-INF $t/test-classes/META-INF
aapt package -f --auto-add-overlay -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${P[*]}") -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
