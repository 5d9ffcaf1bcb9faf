#!/usr/bin/env bash
# Links src/main/res with the resources of every unpacked AAR into one table (aapt2),
# writes R for the app's own packages and a partial R for each AAR (from its R.txt).
# usage: aapt-link.sh <project root> <aar-unpacked dir> <target dir> <app package> <extra packages, colon list>
set -euo pipefail
root=$1; aars=$2; target=$3; pkg=$4; extra=$5
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || [ ! -f "$fw" ]; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get install -y aapt android-framework-res >/dev/null 2>&1 || { $sudo apt-get update >/dev/null && $sudo apt-get install -y aapt android-framework-res >/dev/null; }
fi
flat=$target/aapt2-flat; gen=$target/generated-sources/r
mkdir -p "$flat"; rm -rf "$gen"; mkdir -p "$gen"
args=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  [ -d "$d/res" ] || continue
  z="$flat/$name.zip"
  if [ ! -f "$z" ] || [ "$d/.done" -nt "$z" ]; then aapt2 compile --dir "$d/res" -o "$z"; fi
  args+=(-R "$z")
done
rm -f "$flat/__app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$flat/__app.zip"
args+=(-R "$flat/__app.zip")
# Ids named by the first commit's partial R fragments keep their numbers.
stable=$target/stable-ids.txt
bash "$root/scripts/stable-ids.sh" "$root/src/main/java" > "$stable"
aapt2 link -o "$target/resources.ap_" -I "$fw" --manifest "$root/src/main/AndroidManifest.xml" \
  --auto-add-overlay --no-version-vectors --stable-ids "$stable" "${args[@]}" \
  --custom-package "$pkg" --extra-packages "$extra" \
  --java "$gen" --output-text-symbols "$target/R.txt"
# A partial R for each AAR package, with the table's final ids (as the Android build does).
for d in "$aars"/*/; do
  [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  apkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$apkg" ] || continue
  out="$gen/${apkg//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$apkg" '
    FNR==NR { key=$2" "$3; val[key]=$0; next }
    { key=$2" "$3; if (key in val) { t=$2; types[t]=types[t] "\n" val[key] } }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in types) {
        print "  public static final class " t " {"
        n=split(types[t], lines, "\n")
        for (i=1;i<=n;i++) { if (lines[i]=="") continue; split(lines[i], f, " ");
          v=""; for (j=4;j<=length(f);j++) v=v (j>4?" ":"") f[j];
          if (f[1]=="int[]") printf "    public static final int[] %s = %s;\n", f[3], v;
          else printf "    public static final int %s = %s;\n", f[3], v; }
        print "  }"
      }
      print "}"
    }' "$target/R.txt" "$d/R.txt" > "$out"
done
