# Unpacks each AAR the build depends on into target/classes and has aapt make R for the app
# and for every library with resources, plus the resource APK that Robolectric reads.
set -e
mkdir -p target/generated-sources/r target/classes
res=""; pk=""
for a in target/aars/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && { unzip -q -o $d/classes.jar -d target/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then res="$res -S $d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  --extra-packages ${pk#:} -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app.apk
