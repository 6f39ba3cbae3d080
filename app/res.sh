#!/usr/bin/env bash
# Compiles ../src/main/res and every library's res/ with Debian's aapt: R sources for the app and each
# library package, and the resource package target/app.ap_ that Robolectric loads.
set -e
aar=../libs/target/aar gen=target/generated-sources/r
mkdir -p "$gen"
res=() pkgs=()
for d in "$aar"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # androidx.cardview.R stands in the first commit with fixed ids.
  [ -n "$p" ] && [ "$p" != androidx.cardview ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/app.ap_
