#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. Does what the Android Gradle plugin would do:
#  1. unpack every AAR (lists from maven-dependency-plugin:build-classpath) and put its classes.jar
#     (and libs/*.jar) into target/aar-classes + target/classes (main scope) or target/test-classes
#     (test-only AARs);
#  2. compile app res + all AAR res with aapt (v1) against the framework-res.apk:
#     R.java for the app package, the app's other packages and every library package that has an R.txt,
#     plus a resources .ap_ (binary manifest + resources.arsc + res/) for Robolectric;
#  3. write com/android/tools/test_config.properties for Robolectric.
#  0. copy the sources that are in the build (src/main/java and each stubs/<library>, less the files named
#     in scripts/excluded-sources.txt) into target/src-main, the one source root of kotlinc and javac.
# Env (set in pom.xml): BASEDIR TARGET APP_PACKAGE EXTRA_APP_PACKAGES FRAMEWORK_RES GEN_DIR TEST_CONFIG_DIR
set -euo pipefail

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
AAR_DIR="$TARGET/aar"
EXPLODED="$AAR_DIR/exploded"
# AAR classes go to target/aar-classes (kotlinc's class path: kotlinc silently drops its own -d
# folder from -classpath, so they can't live only in target/classes) and are also copied into
# target/classes, where javac, surefire and Robolectric find them (like an APK holds its libraries)
AAR_CLASSES="$TARGET/aar-classes"
CLASSES="$TARGET/classes"
TEST_CLASSES="$TARGET/test-classes"
AP_="$TARGET/resources.ap_"

SRC_MAIN="$TARGET/src-main"
rm -rf "$SRC_MAIN"; mkdir -p "$SRC_MAIN"
cp -R "$BASEDIR/src/main/java"/. "$SRC_MAIN"/
for lib in "$BASEDIR"/stubs/*/; do
  [ -d "$lib" ] || continue
  [ "$(basename "$lib")" = server ] || cp -R "$lib"/. "$SRC_MAIN"/
done
# one path a line, relative to src/main/java; '#' starts a comment
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASEDIR/scripts/excluded-sources.txt" | while IFS= read -r f; do
  [ -n "$f" ] && rm -f "$SRC_MAIN/$f"
done

rm -rf "$EXPLODED" "$GEN_DIR" "$TEST_CONFIG_DIR" "$AAR_CLASSES"
mkdir -p "$EXPLODED" "$GEN_DIR" "$TEST_CONFIG_DIR/com/android/tools" "$AAR_CLASSES" "$CLASSES" "$TEST_CLASSES"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }

# unzip without needing the unzip tool (jar is always there with the JDK)
unpack() { # zip dest
  mkdir -p "$2"; (cd "$2" && jar xf "$1")
}

# copy the classes of a jar into a class folder; keep META-INF/*.kotlin_module (needed by kotlinc
# for top-level functions such as androidx.core.os.bundleOf), drop the rest of META-INF
add_jar_classes() { # jar dest [keep_kotlin_module=1]
  local tmp; tmp=$(mktemp -d)
  unpack "$1" "$tmp"
  if [ -d "$tmp/META-INF" ]; then
    if [ "${3:-1}" = 1 ]; then
      find "$tmp/META-INF" -type f ! -name '*.kotlin_module' -delete
    else
      rm -rf "$tmp/META-INF"
    fi
  fi
  cp -R "$tmp"/. "$2"/
  rm -rf "$tmp"
}

declare -a RES_ARGS=()
declare -a LIB_PACKAGES=()
main_list=$(split "$AAR_DIR/main.txt")
test_list=$(split "$AAR_DIR/test.txt")

# AAR resources are compiled by aapt2 upstream; two constructs there are rejected by aapt v1:
#  <id name="x"/>                        -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/> in a declare-styleable (re-declares a framework attr)
#                                        -> <attr name="android:alpha"/>
sanitize_res() { # resdir
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  # forward references to ids declared later (aapt2 accepts them, aapt v1 wants @+id)
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

explode() { # aar -> prints exploded dir
  local aar="$1" name; name=$(basename "$aar" .aar)
  local dir="$EXPLODED/$name"
  if [ ! -d "$dir" ]; then
    unpack "$aar" "$dir"
    [ -d "$dir/res" ] && sanitize_res "$dir/res"
  fi
  echo "$dir"
}

while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  dir=$(explode "$aar")
  [ -f "$dir/classes.jar" ] && add_jar_classes "$dir/classes.jar" "$AAR_CLASSES"
  if [ -d "$dir/libs" ]; then for j in "$dir"/libs/*.jar; do [ -f "$j" ] && add_jar_classes "$j" "$AAR_CLASSES"; done; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && LIB_PACKAGES+=("$pkg")
  fi
done <<< "$main_list"

# AARs needed only by tests (androidx.test:monitor, espresso-idling-resource from Robolectric)
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  grep -qxF "$aar" <<< "$main_list" && continue
  dir=$(explode "$aar")
  # no .kotlin_module here: androidx.test:monitor 1.8.0 carries Kotlin 2 metadata that kotlinc 1.7 can't parse
  [ -f "$dir/classes.jar" ] && add_jar_classes "$dir/classes.jar" "$TEST_CLASSES" 0
done <<< "$test_list"

cp -R "$AAR_CLASSES"/. "$CLASSES"/

EXTRA=$(printf '%s\n' ${EXTRA_APP_PACKAGES//:/ } "${LIB_PACKAGES[@]}" | grep -vxF "$APP_PACKAGE" | awk '!seen[$0]++' | paste -sd: -)

declare -a ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")

# app res first: with several -S the first match wins (app overrides libraries)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${ASSET_ARGS[@]}" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN_DIR" \
  --extra-packages "$EXTRA" \
  -F "$AP_"

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys
cat > "$TEST_CONFIG_DIR/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$AP_
android_custom_package=$APP_PACKAGE
EOF
echo "android-prepare: $(wc -l <<< "$main_list") AARs, R packages: $APP_PACKAGE:$EXTRA"
