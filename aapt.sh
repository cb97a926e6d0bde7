#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied every AAR to target/aar/.
#  1. each AAR's classes.jar (and libs/*.jar) is unzipped into target/classes, the first entry of
#     Maven's compile and test class path;
#  2. Debian's aapt (v1) links src/main/res + every AAR's res/ against framework-res.apk (API 29) into
#     target/app.ap_ (Robolectric reads it, see test_config.properties) and writes R.java with
#     non-final ids for the manifest's package, for EXTRA_R and for every library package with an R.txt.
set -e
EXTRA_R=com.belvinex.shejiao                  # further R packages the app's own code uses (':'-separated)
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then      # new machine: install once (as root)
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res
fi
GEN=target/generated-sources/r
rm -rf "$GEN" target/aar-x
mkdir -p "$GEN" target/aar-x target/classes
RES= PKGS=$EXTRA_R
for aar in target/aar/*.aar; do
  d=target/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  case $pkg in  # the old support library (emoji 0.6.0 is built on it): AndroidX's copies of its resources
    android.support.*) rm -rf "$d/res" ;;  # are linked instead, its R classes are made from them
  esac
  if [ -d "$d/res" ]; then
    # AARs built with aapt2 may hold <id name="x"/>; aapt v1 only knows <item type="id" name="x"/>
    # and may give a framework attribute a format again, which aapt v1 refuses
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
    # ... and an id referenced before the view that declares it; aapt v1 wants "@+id/" there
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES="$RES -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then  # a library with a non-empty R.txt reads its own <package>.R at run time
    PKGS="$PKGS:$pkg"
  fi
done
ASSETS=; if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res $RES $ASSETS -I "$FW" -J "$GEN" --extra-packages "$PKGS" -F target/app.ap_
