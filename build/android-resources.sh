#!/usr/bin/env bash
# Runs at generate-sources: puts the unpacked AARs' classes beside the app's classes, and runs
# Debian's aapt over src/main/res and the AARs' res to make R (for the app, the exit page and
# every AAR package) and target/resources.ap_, the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
mkdir -p target/classes target/generated-sources/r
for file in "$aar"/*.aar; do
    rm -rf "${file%.aar}" && unzip -qo "$file" -d "${file%.aar}"
done
# aapt 1 knows neither the <id/> shorthand nor attributes newer than its framework-res (API 29).
find "$aar" -path '*/res/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name=#<item type="id" name=#g' -e '/name="android:lStar"/d' {} +
res_args=()
packages=com.android.support.exitpage
for dir in "$aar"/*/; do
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -f "${dir}AndroidManifest.xml" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
    # The old support library only lends the slider its classes: its res clash with androidx's.
    case "$package" in android.support.*) continue ;; esac
    [ -d "${dir}res" ] && res_args+=(-S "${dir}res")
    [ -n "$package" ] && packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$packages"
