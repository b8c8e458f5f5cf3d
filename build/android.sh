#!/bin/bash
# Called by Maven (generate-sources). Maven leaves AARs off the class path: this unpacks the
# classes.jar of each AAR that target/aars holds into target/classes (androidx.test's into
# target/test-classes), then runs Debian's aapt to
# make R.java (the app's and cropper's) and target/resources.ap_, which Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
LIBRARY_RES=()
for aar in "$T"/aars/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # androidx.test's monitor, which Robolectric brings, belongs to the tests alone
    out="$T/classes"; case "$aar" in *androidx.test*) out="$T/test-classes" ;; esac
    mkdir -p "$out"
    if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
    case "$aar" in *com.edmodo.cropper*) LIBRARY_RES+=(-S "$dir/res") ;; esac
done
aapt package -f -m --auto-add-overlay --extra-packages com.edmodo.cropper \
    -M src/main/AndroidManifest.xml -S src/main/res "${LIBRARY_RES[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
