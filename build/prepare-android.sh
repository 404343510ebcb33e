#!/usr/bin/env bash
# Unpacks the AAR/apklib dependencies that Maven copied to target/libs, puts their classes on the
# class path (target/classes; androidx.test's monitor on the test class path), and runs Debian's aapt
# over the app's and the libraries' resources: R.java for every package, one resource package, and
# the test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$(pwd)
libs=target/libs
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
res_args=()
packages=()
for archive in "$libs"/*.aar "$libs"/*.apklib; do
    [ -e "$archive" ] || continue
    name=$(basename "${archive%.*}")
    dir="$libs/$name"
    if [ ! -f "$dir/.unpacked" ] || [ "$archive" -nt "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$base/$archive")
        touch "$dir/.unpacked"
    fi
    dest=target/classes
    case "$name" in monitor|espresso-idling-resource) dest=target/test-classes;; esac
    if [ ! -f "$dest/.$name.copied" ] || [ "$dir/.unpacked" -nt "$dest/.$name.copied" ]; then
        for jarfile in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jarfile" ] && (cd "$dest" && jar xf "$base/$jarfile" && rm -rf META-INF)
        done
        touch "$dest/.$name.copied"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$package" ] && packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=cn.fq100.lejiao.h5
PROPS
