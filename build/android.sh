#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (build/android.sh main|test <build dir>): their classes go onto
# the class path; for "main", Debian's aapt also builds R.java and <build dir>/resources.ap_.
set -euo pipefail
kind=$1 out=$2
classes=$out/classes
[ "$kind" = test ] && classes=$out/test-classes
mkdir -p "$classes"
res=() pkgs=()
for aar in "$out/aars/$kind"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -s "$dir/R.txt" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
[ "$kind" = main ] || exit 0
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
