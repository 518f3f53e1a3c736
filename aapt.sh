#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes on the class path (target/classes) and compiles the manifest and
# the resources, the AARs' included, with Debian's aapt into target/flashgif.ap_. The libraries' R
# classes go to target/generated-sources/r; the app's own R is the checked-in R.java.
set -e
cd target
rm -rf aar-x generated-sources/r
mkdir -p aar-x classes generated-sources/r
res=""
packages=""
for aar in aar/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d classes
    done
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F flashgif.ap_ -J generated-sources/r \
    --extra-packages "$packages"
rm -rf generated-sources/r/com/brireza
