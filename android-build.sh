#!/usr/bin/env bash
# Called by the build (pom.xml): unpacks the AARs that Maven copied to $1/aar, puts their classes
# on the class path, and makes R and the resource package with Debian's aapt.
set -euo pipefail
target=$1 framework=$2 base=$(cd "$(dirname "$0")" && pwd)
for scope in main test; do
    classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    find "$target/aar/$scope" -name '*.aar' 2>/dev/null | while read -r aar; do
        dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
        done
    done
done
res=() packages=()
for dir in $(find "$target/aar/main" -name AndroidManifest.xml -printf '%h\n' | sort); do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" -S "$base/src/main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
