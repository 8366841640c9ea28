#!/usr/bin/env bash
# Unpacks the AARs that Maven leaves off the class path and runs aapt over the app's resources.
# main-aars.txt and all-aars.txt are written by maven-dependency-plugin's build-classpath.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aars
rm -rf "$out" && mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res=() packages=()
n=0
for aar in $(tr ':' ' ' < target/all-aars.txt); do
    n=$((n + 1))
    dir="$out/$n-$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if tr ':' '\n' < target/main-aars.txt | grep -qxF "$aar"; then
        classes=target/classes
        if [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    else
        classes=target/test-classes
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
