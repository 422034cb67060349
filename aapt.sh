#!/bin/sh
# Unzips the AARs; aapt writes R for the app and each library package, and target/app.ap_.
set -e
t=target
mkdir -p $t/aar $t/generated-sources/r
res="" pkgs=""
for a in $(sed -n 's/\\:/:/g; s/^\([^:]*\):\([^:]*\):aar=/\1-\2=/p' $t/aars.properties); do
  d=$t/aar/${a%%=*}
  [ -d $d ] || unzip -qo ${a#*=} -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  --extra-packages ${pkgs#:} -J $t/generated-sources/r -F $t/app.ap_
