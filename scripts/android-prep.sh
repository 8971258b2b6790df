#!/bin/sh
# Run by exec-maven-plugin (phase generate-sources) in the project base directory, after
# maven-dependency-plugin copied the AARs to target/aars (app) and target/test-aars (test only).
#  1. unpacks each AAR and its classes.jar into target/classes (test AARs: target/test-classes),
#     the folders javac and surefire already have on their class paths;
#  2. aapt links the app's res/ with every AAR's res/ against Android 10's framework-res.apk:
#     R.java for the app and for each library package -> target/generated-sources/r,
#     resource apk that Robolectric reads -> target/resources.ap_ (see test_config.properties).
set -e
T=$(pwd)/target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "needs Debian's aapt and $FW: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

unpack() { # unpack ZIP DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

LIBRES=""
PKGS=""
for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d"
  unpack "$aar" "$d"
  case $aar in
    */test-aars/*) if [ -f "$d/classes.jar" ]; then unpack "$d/classes.jar" "$T/test-classes"; fi; continue ;;
    *)             if [ -f "$d/classes.jar" ]; then unpack "$d/classes.jar" "$T/classes"; fi ;;
  esac
  if [ -d "$d/res" ]; then
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand (lifecycle-runtime, -viewmodel, savedstate)
    grep -rl '<id ' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g'
    LIBRES="$LIBRES -S $d/res"
    # the library's own R class: its code reads e.g. androidx.appcompat.R.styleable
    PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
# app res first: the first -S wins, the others are overlays (--auto-add-overlay adds their new resources)
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  --custom-package com.torvavik.dslrfocuseffect.blurbackground.adjust \
  -M src/main/AndroidManifest.xml \
  -S src/main/res $LIBRES \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  ${PKGS:+--extra-packages $PKGS} \
  -F "$T/resources.ap_"
