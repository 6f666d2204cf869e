#!/usr/bin/env bash
# Run by Maven in each module's generate-sources phase, with the module's target folder as $1.
# Unpacks the AARs that maven-dependency-plugin copied to target/aars and puts their classes into
# target/classes (Maven puts no AAR on a class path). In an app module (one with
# src/main/AndroidManifest.xml) it then runs Debian's aapt over the app's and the AARs' resources:
# R.java for the app and each AAR's package into target/generated-sources/r, the resource apk
# target/resources.ap_, and the test_config.properties through which Robolectric finds them.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

manifest=$PWD/src/main/AndroidManifest.xml
[ -f "$manifest" ] || exit 0
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx "$package" | paste -sd: -)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
    -M "$manifest" -S "$PWD/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
    -I "$framework" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$package
PROPS
