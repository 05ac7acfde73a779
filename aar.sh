#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): Maven resolves the AARs but puts
# none on a class path. This unpacks each AAR, puts its classes.jar's classes in target/classes
# (test-only AARs in target/test-classes) and runs Debian's aapt over the app's res/ and every
# library's res/: R.java for the app and the libraries, and the resources apk Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
target=$1
work=$target/aar
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

res=()
packages=()
n=0
# $1: the list that build-classpath wrote (no trailing newline), $2: where the classes go
unpack() {
    local aar dir package
    for aar in $(tr ':' ' ' < "$1"); do
        [ "$2" = classes ] || ! grep -qF "$aar" "$target/aars-main.txt" || continue
        n=$((n + 1))
        dir=$work/$n
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then
            (cd "$target/$2" && jar xf "$dir/classes.jar" && rm -rf META-INF)
        fi
        [ "$2" = classes ] || continue
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
            package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
            [[ " ${packages[*]} " == *" $package "* ]] || packages+=("$package")
        fi
    done
}
unpack "$target/aars-main.txt" classes
unpack "$target/aars-test.txt" test-classes

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res[@]}" \
    -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"
