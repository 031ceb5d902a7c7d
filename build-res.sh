#!/bin/sh
# Called by pom.xml in generate-sources, after dependency:copy-dependencies put every AAR in target/aar/{compile,test}/.
# 1. AAR classes go on the class path: compile-scope ones into target/classes, test-scope ones into target/test-classes.
# 2. aapt compiles src/main/res + every compile AAR's res/ into target/app.ap_ (loaded by Robolectric, see
#    src/test/resources/com/android/tools/test_config.properties) and writes R.java for com.android.wjh and for
#    each AAR's package.
set -eu
T=${1:-$PWD/target}; RES=""; PKGS=""
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for aar in "$T"/aar/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar" classes.jar AndroidManifest.xml res)
  case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  if [ -f "$d/classes.jar" ]; then (cd "$out" && jar xf "$d/classes.jar"); fi
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
# aapt writes a Manifest.java for the declared JPUSH_MESSAGE permission; src/main/java holds that class already.
rm -f "$T/generated-sources/r/com/android/wjh/Manifest.java"
