#!/bin/bash
# Run by mvn: unpacks the AARs; Debian's aapt makes R and res.apk.
set -e
cd target
for aar in dependency/*.aar; do
    dir=${aar%.aar}
    mkdir -p $dir && (cd $dir && jar xf ../../$aar)
    [[ $aar == *monitor* || $aar == *espresso* ]] && out=test-classes || out=classes
    mkdir -p $out && (cd $out && jar xf ../$dir/classes.jar)
    [ ! -d $dir/res ] || res="$res -S $dir/res"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F res.apk --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' dependency/*/AndroidManifest.xml | paste -sd:)
