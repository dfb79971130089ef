#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes) and links
# src/main/res with their resources through Debian's aapt into target/resources.ap_, writing the
# libraries' R classes to target/generated-sources/r.
set -e
cd "$(dirname "$0")/target"
gen=generated-sources/r
rm -rf aars $gen
mkdir -p aars $gen classes
res="" packages=""
for aar in aar/*.aar; do
    dir=aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    [ ! -s "$dir/R.txt" ] || packages="$packages:$package"
    [ -d "$dir/res" ] || continue
    res="$res -S $dir/res"
    # aapt reads <item type="id" name="x"/> but not <id name="x"/>.
    [ ! -f "$dir/res/values/values.xml" ] ||
        sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$dir/res/values/values.xml"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $gen --extra-packages "${packages#:}" \
    -F resources.ap_
# The first commit's R classes keep their ids.
rm $gen/com/quavivo/tatarae/R.java $gen/androidx/fragment/R.java
