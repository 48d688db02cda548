#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: puts each unpacked AAR's classes on the class
# path, makes R for the app's and the AARs' packages with aapt, and compiles src/main/aidl with aidl.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/android
APP_R_PACKAGES=com.yy.yymeet:net.call2me:com.cmcm.phone:com.alterel.security.commonlib
rm -rf "$GEN"
mkdir -p "$GEN" "$T/classes" "$T/test-classes"
res=()
pkgs=$APP_R_PACKAGES
for a in "$T"/aars/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  # androidx.test's monitor is Robolectric's, a test dependency
  case "$(basename "$d")" in *.monitor*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs=$pkgs:$pkg
  fi
done
aapt package -f -m --auto-add-overlay -J "$GEN" -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r -n1 aidl -Isrc/main/aidl -o"$GEN"
fi
