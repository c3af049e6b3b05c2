#!/usr/bin/env bash
# Android build step for a plain Maven build (exec-maven-plugin, phase generate-sources):
#   1. unzip target/aar-files/*.aar (copied by dependency:copy-dependencies) into target/aar/<groupId>.<artifactId>/
#   2. unzip every AAR's classes.jar and libs/*.jar into target/classes (compile + test class path)
#   3. aapt (Debian's aapt1) -> R.java for the app and every library package, target/resources.ap_,
#      and Robolectric's com/android/tools/test_config.properties
# Usage: android-gen.sh <target dir>
set -euo pipefail
cd "$(dirname "$0")/.."
BASE=$(pwd)
T=${1:-$BASE/target}
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.ralmedor.hour
# packages that get an R class besides the app's own and the AARs' (source-level libraries of this project)
EXTRA_PKGS=${EXTRA_PKGS:-com.ralmedor.baselib}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES_DIRS=("$BASE/src/main/res")          # leftmost -S wins; AAR res dirs are added after it
ASSETS=$BASE/src/main/assets

bash "$BASE/scripts/ensure-aapt.sh"

AAR=$T/aar; CLASSES=$T/classes; OUT_RES=$T/aar-res
GEN=$T/generated-sources/r; TMP=$T/aapt-tmp; GEN_TMP=$TMP/r
TCFG=$T/generated-test-resources/aapt/com/android/tools
mkdir -p "$AAR" "$CLASSES" "$GEN" "$TMP" "$TCFG"

# 1. unzip each AAR once (again only when the .aar is newer than its marker)
new=()
for f in "$T"/aar-files/*.aar; do
  name=$(basename "$f" .aar); d=$AAR/$name; mark=$AAR/.$name.done
  [ -f "$mark" ] && [ "$mark" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 'libs/*.jar' 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
  new+=("$name")
done

# 1b. jetify: libraries outside androidx whose classes still use android.support.* (e.g. SmartRefreshLayout 2.1.0)
jin=()
for name in "${new[@]}"; do
  d=$AAR/$name
  grep -q 'package="androidx\.' "$d/AndroidManifest.xml" && continue
  [ -f "$d/classes.jar" ] || continue
  rm -rf "$TMP/scan" && mkdir -p "$TMP/scan" && unzip -q -o "$d/classes.jar" -d "$TMP/scan"
  if grep -r -q -a 'android/support/' "$TMP/scan" || grep -r -q 'android\.support\.' "$d/res" "$d/AndroidManifest.xml" 2>/dev/null; then
    jin+=("$T/aar-files/$name.aar" "$TMP/jetified/$name.aar")
  fi
done
if [ ${#jin[@]} -gt 0 ]; then
  mkdir -p "$TMP/jetified"
  "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$T/jetifier/*" "$BASE/scripts/Jetify.java" "${jin[@]}"
  for ((i = 1; i < ${#jin[@]}; i += 2)); do
    name=$(basename "${jin[$i]}" .aar); rm -rf "$AAR/$name"; mkdir -p "$AAR/$name"
    unzip -q -o "${jin[$i]}" -d "$AAR/$name" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 'libs/*.jar' 2>/dev/null || true
  done
fi

# 2. classes.jar and libs/*.jar into target/classes
for name in "${new[@]}"; do
  d=$AAR/$name
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # (unzip prints "caution: excluded filename not matched" on stdout for jars without META-INF)
    [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES" -x 'META-INF/*' >/dev/null
  done
  touch "$AAR/.$name.done"
done

# attrs the framework-res.apk (API 29) knows; newer android:* attrs used by AARs are rewritten below
FW_ATTRS=$TMP/framework-attrs.txt
if [ ! -s "$FW_ATTRS" ]; then
  aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$FW_ATTRS"
fi

rm -rf "$OUT_RES" "$GEN_TMP"; mkdir -p "$OUT_RES" "$GEN_TMP"
pkgs=()
for d in "$AAR"/*/; do
  d=${d%/}; name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library whose R.txt lists symbols has code that reads <its package>.R
  if [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$OUT_RES/$name"
  RES_DIRS+=("$OUT_RES/$name")
done

# aapt1 fixes for AAR values written for aapt2:
#  1. <id name="x"/>  ->  <item type="id" name="x"/>
#  2. declare-styleable <attr name="android:X"/> with X unknown to API 29 (android:lStar, core >= 1.6)
#     -> <attr name="android_X" format=.../>: keeps the R.styleable.<S>_android_X field the library
#     code reads (NoSuchFieldError otherwise); the stand-in attr is simply never set.
#  3. <item name="android:X">..</item> of an unknown X in a style -> dropped
mapfile -t vfiles < <(find "$OUT_RES" -path '*/values*' -name '*.xml')
if [ ${#vfiles[@]} -gt 0 ]; then
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' "${vfiles[@]}"
  for a in $(grep -h -o -E '<(attr|item) name="android:[A-Za-z0-9_]+"' "${vfiles[@]}" | sed -E 's/.*android:([A-Za-z0-9_]+)"/\1/' | sort -u); do
    grep -qx "$a" "$FW_ATTRS" && continue
    echo "android-gen: android:$a is newer than framework-res (API 29): rewritten" >&2
    sed -i -E "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>#g; /<item name=\"android:$a\">.*<\/item>/d" "${vfiles[@]}"
  done
fi

# The given R$<type>.java tables and androidx/cardview/R.java keep their ids through
# src/main/res/values/public.xml (Debian's aapt honours <public type= name= id=>); the pom
# leaves those files out of compilation, aapt's R carries the same ids.

SARGS=(); for r in "${RES_DIRS[@]}"; do SARGS+=(-S "$r"); done
AARGS=(); [ -d "$ASSETS" ] && AARGS=(-A "$ASSETS")
EXTRA=$(printf '%s\n' "${pkgs[@]}" $(echo "$EXTRA_PKGS" | tr ':,' '  ') | grep -v -x "$APP_PKG" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FW" "${SARGS[@]}" "${AARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN_TMP" -F "$T/resources.ap_"

# the given src/main/java/androidx/cardview/R.java is left out of compile by its path; aapt's copy of
# that class goes one folder down so the pom's exclude does not catch it too
mkdir -p "$GEN_TMP/androidx/cardview/aapt" && mv "$GEN_TMP/androidx/cardview/R.java" "$GEN_TMP/androidx/cardview/aapt/R.java"
rm -f "$GEN/androidx/cardview/R.java"

# only replace R.java files that changed, so the compiler stays incremental
(cd "$GEN_TMP" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$GEN_TMP/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$GEN_TMP/$f" "$GEN/$f"; fi
done

{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$T/resources.ap_"
  [ -d "$ASSETS" ] && echo "android_merged_assets=$ASSETS"
  echo "android_custom_package=$APP_PKG"
} > "$TCFG/test_config.properties"
