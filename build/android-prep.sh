#!/bin/bash
# Android steps Maven cannot do itself (needs: apt-get install aapt android-framework-res unzip python3)
#
#  android-prep.sh unpack <build-dir>
#     unpacks every AAR that maven-dependency-plugin copied to <build-dir>/aar-files into
#     <build-dir>/aar/<name>/, puts classes.jar and libs/*.jar contents into <build-dir>/classes
#     (the output folder is on every class path: kotlinc, javac, surefire), and rewrites
#     the AAR res/ into syntax Debian's aapt v1 accepts (aar_res_compat.py).
#
#  android-prep.sh aapt <build-dir> <module-dir> <unpacked-aar-dir> <app-package>
#     runs Debian's aapt over src/main/res + every AAR res/ against Debian's
#     framework-res.apk: R.java for the app package and every AAR package in
#     <build-dir>/generated-sources/r, and <build-dir>/resources.ap_ for Robolectric.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
need() { for t in "$@"; do command -v "$t" >/dev/null || { echo "missing $t: apt-get install aapt android-framework-res unzip python3" >&2; exit 1; }; done; }
need aapt unzip python3
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

framework_attrs() { # names of android:attr/* in the framework-res.apk aapt compiles against
  local f=$1
  [ -s "$f" ] || aapt dump resources "$FRAMEWORK" 2>/dev/null \
    | grep -oE 'spec resource 0x0101[0-9a-f]+ android:attr/[A-Za-z0-9_]+' | sed 's#.*android:attr/##' | sort -u > "$f"
}

mode=$1; shift
case $mode in
unpack)
  OUT=$1
  mkdir -p "$OUT/aar" "$OUT/classes"
  for f in "$OUT"/aar-files/*.aar; do
    [ -e "$f" ] || continue
    d="$OUT/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -q -o "$j" -d "$OUT/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true; }
    done
  done
  framework_attrs "$OUT/framework-attrs.txt"
  # the rewrite is in place and idempotent: keep the list of dropped fields across runs
  M="$OUT/aar/missing-styleable-fields.txt"; touch "$M"
  python3 "$HERE/aar_res_compat.py" "$OUT/framework-attrs.txt" "$OUT"/aar/*/ >> "$M"
  sort -u -o "$M" "$M"
  echo "android-prep: unpacked $(ls "$OUT"/aar-files/*.aar 2>/dev/null | wc -l) AARs into $OUT/classes"
  ;;
aapt)
  OUT=$1; BASE=$2; AARS=$3; PKG=$4
  GEN=$OUT/generated-sources/r
  rm -rf "$GEN"; mkdir -p "$GEN"
  framework_attrs "$OUT/framework-attrs.txt"
  # Debian's aapt (v1) does not know the res/navigation type: stage the app's res with
  # navigation/*.xml moved to xml/ and @navigation/ references rewritten to @xml/;
  # an R.navigation alias class is added to R.java after aapt ran.
  STAGE=$OUT/res-staged
  rm -rf "$STAGE"; cp -r "$BASE/src/main/res" "$STAGE"
  navs=()
  if [ -d "$STAGE/navigation" ]; then
    mkdir -p "$STAGE/xml"
    for f in "$STAGE"/navigation/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$STAGE/xml/"; done
    rmdir "$STAGE/navigation"
    { grep -rl '@navigation/' "$STAGE" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
  fi
  python3 "$HERE/aar_res_compat.py" "$OUT/framework-attrs.txt" "$STAGE" > "$OUT/missing-styleable-fields.txt"
  cat "$AARS/missing-styleable-fields.txt" >> "$OUT/missing-styleable-fields.txt" 2>/dev/null || true

  resargs=(-S "$STAGE")
  pkgs=()
  for d in "$AARS"/*/; do
    d=${d%/}
    if [ -f "$d/AndroidManifest.xml" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && pkgs+=("$p")
    fi
    [ -d "$d/res" ] && resargs+=(-S "$d/res")
  done
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)

  aapt package -f -m --auto-add-overlay \
    --min-sdk-version 21 --target-sdk-version 35 \
    -M "$BASE/src/main/AndroidManifest.xml" \
    "${resargs[@]}" \
    -I "$FRAMEWORK" \
    -J "$GEN" \
    -F "$OUT/resources.ap_" \
    --extra-packages "$extra"

  python3 "$HERE/r_fixup.py" "$GEN" "$OUT/missing-styleable-fields.txt"
  if [ ${#navs[@]} -gt 0 ]; then
    RJ="$GEN/${PKG//.//}/R.java"
    body=""
    for n in "${navs[@]}"; do
      id=$(sed -n '/public static final class xml {/,/^    }/p' "$RJ" | grep -oE "public static final int $n=0x[0-9a-f]+;" | head -1 | sed 's/.*=//; s/;//')
      body+="        public static final int $n=$id;"$'\n'
    done
    python3 - "$RJ" "$body" <<'PY'
import sys
path, body = sys.argv[1], sys.argv[2]
src = open(path).read()
i = src.index("public final class R {") + len("public final class R {")
src = src[:i] + "\n    public static final class navigation {\n" + body + "    }" + src[i:]
open(path, "w").write(src)
PY
  fi
  echo "android-prep: R generated for $PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
  ;;
*) echo "usage: $0 unpack <build-dir> | aapt <build-dir> <module-dir> <aar-dir> <package>" >&2; exit 2 ;;
esac
