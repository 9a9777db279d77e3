#!/usr/bin/env bash
# Unpacks the support library's AARs (their classes into target/classes, their resources beside)
# and makes R with Debian's aapt for the app and for each library package.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for f in $t/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  if [ ! -d "$t/aar/$n" ]; then
    unzip -qo "$f" -d "$t/aar/$n"
    [ -f "$t/aar/$n/classes.jar" ] && unzip -qo "$t/aar/$n/classes.jar" -d $t/classes
  fi
  [ -d "$t/aar/$n/res" ] && res+=(-S "$t/aar/$n/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$n/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
