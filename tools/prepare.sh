#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml). Needs aapt, android-framework-res, unzip, python3.
# 1. links src/main/java (less the files README.md lists under "Not in the build") and stubs/ into target/src;
# 2. unpacks the AARs' classes into target/classes (test AARs into target/test-classes);
# 3. makes R (for the manifest's package, $1 and the AARs' packages) and target/resources.ap_ with aapt;
# 4. writes the resource config Robolectric reads.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
t="$base/target"
extra="$1"
fw=/usr/share/android-framework-res/framework-res.apk

# 1
rm -rf "$t/src"
mkdir -p "$t/src"
sed -n '/^## Not in the build/,/^## [^N]/p' "$base/README.md" | grep -oE '^- `src/main/java/[^`]+`' \
  | sed -E 's|^- `src/main/java/||; s|`$||' > "$t/excluded.txt" || true
link_tree() { # $1 source root, $2 list of files and folders/ to leave out
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') \
    | awk 'FILENAME == ARGV[1] { x[$0] = 1; if ($0 ~ /\/$/) d[$0] = 1; next }
           { if ($0 in x) next; for (p in d) if (index($0, p) == 1) next; print }' "$2" - \
    | while read -r f; do
      mkdir -p "$t/src/$(dirname "$f")"
      ln -s "$1/$f" "$t/src/$f"
    done
}
link_tree "$base/src/main/java" "$t/excluded.txt"
[ -d "$base/stubs" ] && link_tree "$base/stubs" /dev/null

# 2
unpack() { # $1 aar dir, $2 classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    n="$(basename "$aar" .aar)"
    d="$t/aars/$n"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      [ -d "$d/res" ] && python3 "$base/tools/aar_res.py" "$d/res"
      touch "$d/.done"
    fi
    mkdir -p "$2"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]
      # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module
      unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || [ $? = 11 ]
    done
  done
}
unpack "$t/aar-files/main" "$t/classes"
unpack "$t/aar-files/test" "$t/test-classes"

# 3
fx="$t/fwext"
mkdir -p "$fx/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$fx/AndroidManifest.xml"
cat > "$fx/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$fx/AndroidManifest.xml" -S "$fx/res" -F "$t/fwext.apk" >/dev/null 2>&1

rm -rf "$t/res-app"
cp -r "$base/src/main/res" "$t/res-app"
navs=""
if [ -d "$t/res-app/navigation" ]; then
  mkdir -p "$t/res-app/xml"
  for f in "$t/res-app/navigation"/*.xml; do
    mv "$f" "$t/res-app/xml/"
    navs="$navs $(basename "$f" .xml)"
  done
  rmdir "$t/res-app/navigation"
fi
{ grep -rl '@navigation/' "$t/res-app" || true; } | xargs -r sed -i 's|@navigation/|@xml/|g'

resargs=(-S "$t/res-app")
pkgs="$extra"
for d in $(ls -d "$t"/aars/*/ | sort); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
    p="$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    pkgs="$pkgs:$p"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$t/r" "$t/resources.ap_"
mkdir -p "$t/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" -I "$t/fwext.apk" \
  "${resargs[@]}" "${assets[@]}" -J "$t/r" --extra-packages "$pkgs" -F "$t/resources.ap_" 2>&1 \
  | grep -v -E 'is beyond type entryCount|^\s*$' >&2 || true
[ -f "$t/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
# aapt 10 has no navigation type: the graphs are xml resources, and R.navigation points at them
find "$t/r" -name R.java | while read -r r; do
  if [ -n "$navs" ]; then
    body=""
    for n in $navs; do body="$body public static final int $n = xml.$n;"; done
    sed -i '$ d' "$r"
    printf '    public static final class navigation {%s }\n}\n' "$body" >> "$r"
  fi
  rel="${r#$t/r/}"
  mkdir -p "$t/src/$(dirname "$rel")"
  cp "$r" "$t/src/$rel"
done

# 4
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF2
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.bn.sketch.pedometer
EOF2
