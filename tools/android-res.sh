#!/usr/bin/env bash
# Android resources + AAR classes for a plain Maven build (no Android SDK, no Gradle).
#   android-res.sh <target dir> <AndroidManifest.xml> <app res dir> <framework-res.apk> [own packages that import R, a:b]
# Reads   target/aar/*.aar (put there by maven-dependency-plugin:copy-dependencies)
# Writes  target/aar-unpacked/<aar>/       each AAR unpacked (res/, R.txt, AndroidManifest.xml, ...)
#         target/classes/                  every AAR's classes.jar and libs/*.jar, unpacked (=> on every class path)
#         target/generated-sources/r/      R.java for the app and its own packages (aapt --extra-packages), and for
#                                          every library package from its R.txt (tools/library-r.py)
#         target/resources.ap_             compiled resources, for Robolectric (android_resource_apk)
# Needs   aapt, unzip, sed, awk, python3 (Debian: apt-get install -y aapt android-framework-res unzip python3)
set -euo pipefail
shopt -s nullglob
TARGET=$1 MANIFEST=$2 APP_RES=$3 FRAMEWORK=$4 OWN_PKGS=${5:-}
AARS=$TARGET/aar UNPACKED=$TARGET/aar-unpacked CLASSES=$TARGET/classes GEN=$TARGET/generated-sources/r
mkdir -p "$UNPACKED" "$CLASSES"

# Framework attributes newer than Debian's framework-res.apk (API 29) that libraries use, name=id
# (ids from android-all: javap -constants -cp android-all-*.jar 'android.R$attr' | grep ' lStar ').
# aapt cannot resolve them: they are cut from the library res, and put back into the R.styleable arrays afterwards.
NEW_FW_ATTRS="lStar=0x01010647"

strip_new_fw_attrs() { # <res dir> <fixes file>: writes "styleable|attr|id" per cut styleable entry
  local res=$1 fixes=$2 a name
  : > "$fixes"
  find "$res" -path '*/values*' -name '*.xml' | while read -r f; do
    awk -v attrs="$NEW_FW_ATTRS" -v fixes="$fixes" '
      BEGIN { n = split(attrs, l, " "); for (i = 1; i <= n; i++) { split(l[i], kv, "="); id[kv[1]] = kv[2] } }
      /<declare-styleable[ >]/ { s = $0; sub(/.*<declare-styleable[^>]*name="/, "", s); sub(/".*/, "", s); st = s }
      /<\/declare-styleable>/ { st = "" }
      {
        if (match($0, /<attr name="android:[A-Za-z0-9_]+"[ \t]*\/>/)) {
          nm = substr($0, RSTART + 20); sub(/".*/, "", nm)
          if (nm in id) { if (st != "") print st "|" nm "|" id[nm] >> fixes; next }
        }
        if (match($0, /<item name="android:[A-Za-z0-9_]+"/)) {
          nm = substr($0, RSTART + 20); sub(/".*/, "", nm)
          if (nm in id && $0 ~ /<\/item>/) next
        }
        print
      }' "$f" > "$f.tmp" && mv "$f.tmp" "$f"
  done
  for a in $NEW_FW_ATTRS; do   # as an XML attribute in layouts, drawables, colors...
    name=${a%%=*}
    { grep -rl "android:$name=" "$res" || true; } | xargs -r sed -i "s/android:$name=\"[^\"]*\"//g"
  done
}

put_back_new_fw_attrs() { # <R.java>: re-insert cut attributes into R.styleable arrays, shift the indexes
  local r=$1 fix st nm id
  cat "$UNPACKED"/*/.fw-attr-fixes 2>/dev/null | sort -u | while IFS='|' read -r st nm id; do
    grep -q "int\[\] $st = {" "$r" || continue
    awk -v st="$st" -v nm="$nm" -v id="$id" '
      index($0, "public static final int[] " st " = {") { arr = 1; ids = ""; head = $0; next }
      arr { ids = ids " " $0; if ($0 ~ /};/) {
              arr = 0; gsub(/[{},;]/, " ", ids); n = split(ids, v, " "); out = ""; p = 0; k = 0
              for (i = 1; i <= n; i++) if (v[i] ~ /^0x/) { if (v[i] < id) p++; w[++k] = v[i] }
              for (i = 1; i <= k; i++) { if (i - 1 == p) out = out id ", "; out = out w[i] (i < k || p == k ? ", " : "") }
              if (p == k) out = out id
              print head; print "            " out; print "        };"
              print "        public static final int " st "_android_" nm " = " p ";"
              in_st = 1 }
            next }
      in_st && /public static final int\[\]/ { in_st = 0 }
      in_st && index($0, "public static final int " st "_") == 9 {
              val = $NF; sub(/;/, "", val); if (val + 0 >= p) sub(/= [0-9]+;/, "= " (val + 1) ";") }
      { print }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
  done
}

res_args=() pkgs=()
for aar in "$AARS"/*.aar; do
  dir=$UNPACKED/$(basename "$aar" .aar)
  if [ ! -e "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$CLASSES"; fi
    done
    rm -rf "$CLASSES/module-info.class" "$CLASSES/META-INF/versions"   # keep target/classes a plain class path root
    if [ -d "$dir/res" ]; then
      # aapt (v1) does not know aapt2's <id name="x"/> shorthand
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
               -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +   # nor a format on a framework attr
      # nor aapt2's forward references to ids that a later view declares
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      strip_new_fw_attrs "$dir/res" "$dir/.fw-attr-fixes"
    fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  # a library needs an R class of its own only if it has symbols (R.txt not empty)
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$dir/R.txt:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
libs=$(printf '%s\n' "${pkgs[@]}" | grep -v ":$app_pkg\$" || true)

# R.java is rewritten on every build on purpose: javac then always recompiles all Java sources, so Java code that
# calls changed Kotlin code is never left stale (maven-compiler-plugin only sees .java timestamps).
rm -rf "$GEN" && mkdir -p "$GEN"
# the app's assets (fonts the screens load) go into the apk too, where Robolectric's AssetManager reads them
asset_args=() && if [ -d "$(dirname "$MANIFEST")/assets" ]; then asset_args=(-A "$(dirname "$MANIFEST")/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$APP_RES" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" ${OWN_PKGS:+--extra-packages "$OWN_PKGS"} \
  -F "$TARGET/resources.ap_"
find "$GEN" -name R.java | while read -r r; do put_back_new_fw_attrs "$r"; done
# each library package gets an R of its own symbols only, with the app's final ids
python3 "$(dirname "$0")/library-r.py" "$GEN/${app_pkg//.//}/R.java" "$GEN" $libs
