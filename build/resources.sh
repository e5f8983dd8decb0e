#!/bin/bash
# Android resource step of the Maven build (pom.xml runs it; no Android SDK or Gradle here).
# main: unpack the AARs, link all resources with Debian's aapt v1 into R classes and target/bpressure.ap_,
#       and put the AARs' classes into target/classes.
# test: put the test-scope AARs' classes into target/test-classes and tell Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ "$1" = test ]; then
  mkdir -p $T/test-aars $T/test-classes/com/android/tools
  for aar in $T/test-aar-files/*.aar; do
    d=$T/test-aars/$(basename "$aar" .aar)
    [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/test-classes; done
  done
  cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/bpressure.ap_
android_custom_package=net.quaravex.bpressure
PROPS
  exit 0
fi
mkdir -p $T/aars $T/classes $T/generated-sources/r
res=() packages=(net.quaravex.sttoolbox)
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt v1 objects to a few newer forms: rewrite the unpacked copies only.
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes; done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/bpressure.ap_
