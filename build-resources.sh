#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks each AAR that copy-dependencies left in
# target/aars into its own folder under target/aar, then has Debian's aapt write R (the app's and
# the support library's) into target/generated-sources/r and the resource package that Robolectric
# loads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
framework_res=/usr/share/android-framework-res/framework-res.apk
res_args=()
packages=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aars/$name.aar")
    # androidx.test:monitor is a test library: its classes.jar goes on the test classpath only.
    [ "$name" = monitor ] && continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework_res" -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/resources.ap_
