#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources).
#
#  1. Unpacks every AAR that Maven resolved (lists written by dependency:build-classpath:
#     <aar dir>/main-aars.txt for compile/runtime scope, <aar dir>/test-aars.txt for test scope).
#  2. Unzips each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test AARs), which puts them on javac's, kotlinc's and Surefire's
#     class paths.
#  3. Runs Debian's aapt (v1) on the app's res/ plus every main AAR's res/ (after rewriting
#     the three aapt2-only constructs that aapt v1 rejects, see fix_res), generating the
#     resources apk (read by Robolectric) and R.java for the app package, for
#     APP_EXTRA_PACKAGES and for every library package (AAR classes.jar files do not contain
#     their own R classes, but their code uses them).
#
# Arguments (absolute paths):
#   1 aar dir        work dir; holds main-aars.txt and test-aars.txt
#   2 classes dir    ${project.build.outputDirectory}
#   3 test classes   ${project.build.testOutputDirectory}
#   4 manifest       the app's AndroidManifest.xml
#   5 res dir        the app's res/
#   6 gen dir        where R.java files go (a source root, added by build-helper)
#   7 apk            the resources apk to write
#   8 assets dir     the app's assets/ (optional; AARs' assets/ are added too)
# Environment:
#   AAPT                default aapt
#   FRAMEWORK_RES       default Debian's framework-res.apk (API 29)
#   APP_EXTRA_PACKAGES  ':'-separated packages of the app's own code that need a full R class too
#   JETIFY_DIR          support-library AARs to rewrite to AndroidX, beside the jetifier's jars
#   R_MODE              rtxt (default): each library R class holds only the names in its R.txt;
#                       extra-packages: aapt --extra-packages writes a full R for every library
set -euo pipefail

AAR_DIR=$1 CLASSES=$2 TEST_CLASSES=$3 MANIFEST=$4 RES=$5 GEN=$6 APK=$7 ASSETS=${8:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

die() { echo "android-prepare: $*" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing (apt-get install android-framework-res)"
command -v "$AAPT" >/dev/null || die "$AAPT not found (apt-get install aapt)"
command -v unzip >/dev/null || die "unzip not found (apt-get install unzip)"

# AARs are built with aapt2, whose values XML aapt (v1) rejects in two ways; rewrite them:
#  - <id name="x"/>                  -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  - <attr format="f" name="android:x"/> inside a declare-styleable -> <attr name="android:x"/>
#                                        ("Attribute "android:x" has already been defined")
# and aapt (v1) cannot resolve an @id/x that comes before the @+id/x defining it in a layout:
#  - "@id/x" -> "@+id/x" in every non-values XML file     ("No resource found that matches the given name")
fix_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  find "$res" -name '*.xml' -type f ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# unpack <list file> <into dir> <classes dir>: writes the unpacked dirs, in Maven's order,
# to <into dir>.list
unpack() {
  local list=$1 into=$2 classes=$3 n=0 aar dir jar aars=()
  rm -rf "$into"
  mkdir -p "$into" "$classes"
  : > "$into.list"
  # build-classpath writes one ':'-separated line without a final newline
  [ -s "$list" ] && IFS=':' read -r -a aars < "$list" || true
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    [ -f "$aar" ] || die "no such AAR: $aar"
    n=$((n + 1))
    dir="$into/$(printf '%03d' "$n")-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    fix_res "$dir/res"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$classes"
    done
    echo "$dir" >> "$into.list"
  done
  # a module-info.class in the class output would turn javac's compile into a module compile
  rm -rf "$classes/module-info.class" "$classes/META-INF/versions"
}

# support-library AARs (JETIFY_DIR/*.aar, copied there by the pom with the jetifier's jars):
# rewritten to AndroidX and added to the main AARs
if [ -n "${JETIFY_DIR:-}" ] && ls "$JETIFY_DIR"/*.aar >/dev/null 2>&1; then
  java -cp "$JETIFY_DIR/*" "$(dirname "$0")/Jetify.java" "$AAR_DIR/jetified" "$JETIFY_DIR"/*.aar
  for aar in "$AAR_DIR"/jetified/*.aar; do printf ':%s' "$aar" >> "$AAR_DIR/main-aars.txt"; done
fi

unpack "$AAR_DIR/main-aars.txt" "$AAR_DIR/main" "$CLASSES"
unpack "$AAR_DIR/test-aars.txt" "$AAR_DIR/test" "$TEST_CLASSES"
mapfile -t main_dirs < "$AAR_DIR/main.list"

# aapt: the app's res first (with several -S, the first one wins), then each AAR's res in
# Maven's order (direct dependencies before the libraries they depend on).
res_args=()
[ -d "$RES" ] && res_args+=(-S "$RES")
[ -n "$ASSETS" ] && [ -d "$ASSETS" ] && res_args+=(-A "$ASSETS")
pkgs=()
for dir in "${main_dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then res_args+=(-A "$dir/assets"); fi
  # a library needs its own R class if it has resources or uses its dependencies' (R.txt)
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
R_MODE=${R_MODE:-rtxt}

rm -rf "$GEN"
mkdir -p "$GEN" "$(dirname "$APK")"
cmd=("$AAPT" package -f -m
  --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  "${res_args[@]}"
  -J "$GEN"
  --output-text-symbols "$AAR_DIR"
  -F "$APK")
full_r=${APP_EXTRA_PACKAGES:-}
if [ "$R_MODE" = extra-packages ] && [ -n "$extra" ]; then
  # aapt writes a full copy of the app's R (all ~36k lines) for every library package
  full_r=${full_r:+$full_r:}$extra
fi
[ -n "$full_r" ] && cmd+=(--extra-packages "$full_r")
echo "android-prepare: ${#main_dirs[@]} main AARs, $(echo "$extra" | tr ':' '\n' | grep -c .) library R packages (R_MODE=$R_MODE)"
printf '%q ' "${cmd[@]}" > "$AAR_DIR/aapt-command.txt"
"${cmd[@]}"

if [ "$R_MODE" = rtxt ]; then
  # Each library's R class holds just the names in that library's R.txt (what its classes.jar
  # refers to), with the ids that aapt gave them in the app ($AAR_DIR/R.txt). Same ids as
  # --extra-packages, but ~30x less Java for kotlinc and javac to read.
  for dir in "${main_dirs[@]}"; do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] || continue
    out="$GEN/${pkg//.//}/R.java"
    [ -f "$out" ] && continue   # the app's own package, an APP_EXTRA_PACKAGES one, or a 2nd AAR
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" -v lib="$(basename "$dir")" '
      FNR == NR {                       # the app R.txt: "int[] styleable X { ... }" / "int type name 0x..."
        key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; next
      }
      {
        key = $2 " " $3
        if (!(key in val)) { missing++; next }
        if (!($2 in seen)) { seen[$2] = 1; types[++nt] = $2 }
        body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[key] ";\n"
      }
      END {
        print "/* Generated by tools/android-prepare.sh from " lib "/R.txt and aapt'"'"'s R.txt. */"
        print "package " pkg ";\n\npublic final class R {\n  private R() {}"
        for (i = 1; i <= nt; i++) {
          t = types[i]
          print "  public static final class " t " {\n    private " t "() {}\n" body[t] "  }"
        }
        print "}"
        # names of resources that the final set no longer has (e.g. from an older appcompat the
        # library was built against): left out, as aapt --extra-packages would leave them out
        if (missing) printf("android-prepare: note: %s: %d names of its R.txt are not in the final resources (left out)\n", lib, missing) > "/dev/stderr"
      }' "$AAR_DIR/R.txt" "$dir/R.txt" > "$out"
  done
fi
