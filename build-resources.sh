#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks the AARs that copy-dependencies left in
# aars/main and aars/test, puts their classes on the main and test class paths, and makes R
# (gen/) and resources.ap_ with aapt from the app's resources and the AARs' resources and assets.
# Arguments: the project folder, the framework-res.apk to link against.
set -e
basedir=$1 framework=$2
rm -rf aar aar-assets gen
mkdir -p aar-assets gen classes test-classes
res='' packages=''
for kind in main test; do
  dest=classes
  [ $kind = test ] && dest=test-classes
  for a in aars/$kind/*.aar; do
    d=aar/$kind/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $dest -x 'META-INF/*'; fi
    done
    if [ $kind = main ]; then
      if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
      if [ -d "$d/assets" ]; then cp -r "$d/assets/." aar-assets/; fi
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -J gen -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework" -A aar-assets -S "$basedir/src/main/res" $res \
  --extra-packages "${packages#:}" -F resources.ap_
