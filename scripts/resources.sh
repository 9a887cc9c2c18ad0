#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources). It
#  - unpacks each aar that maven-dependency-plugin copied to target/aar and puts its classes.jar and
#    libs/*.jar classes into target/classes (on the compile, test and exec:java class paths);
#  - copies the fonts into src/main/assets/fonts when absent;
#  - runs aapt once: R.java for the app and each library into <R dir>, and the resource apk;
#  - writes Robolectric's com/android/tools/test_config.properties into target/test-classes;
#  - makes the server stand-in's key pair (also a trusted certificate entry) when absent.
# Usage: scripts/resources.sh <R dir> <key store> <key store password>
set -euo pipefail
exec </dev/null  # leaves Maven's standard input to the start command
cd "$(dirname "$0")/.."
gen=$1 ks=$2 pw=$3 t=target
fw=/usr/share/android-framework-res/framework-res.apk font=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $fw ] || [ ! -f $font ]; then
  apt-get update && apt-get install -y aapt android-framework-res unzip fonts-dejavu-core
fi
# the app's two fonts are copies of the machine's DejaVu Sans (not tracked)
for f in arabic/din_next_arabic_regular english/seropro; do
  [ -f src/main/assets/fonts/$f.ttf ] || install -D -m 644 $font src/main/assets/fonts/$f.ttf
done

res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    # aapt 1 rejects <id name="x"/>; the framework here (API 29) lacks android:lStar
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d $t/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

apk=$t/resources.ap_ src=(src/main/AndroidManifest.xml src/main/res src/main/assets)
if [ ! -f $apk ] || [ ! -f "$gen/app/R.java" ] || [ -n "$(find "${src[@]}" pom.xml -newer $apk 2>/dev/null | head -1)" ]; then
  mkdir -p "$gen" && rm -f $apk
  # the apk's manifest is renamed to app.chatbot (Android's package parser refuses a package without
  # a dot, like `app`); R classes stay app.R, and the resource package stays `app`
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    $([ -d src/main/assets ] && echo -A src/main/assets) -I $fw --rename-manifest-package app.chatbot \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F $apk
fi

mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$apk" > $t/test-classes/com/android/tools/test_config.properties

if [ ! -f "$ks" ]; then
  keytool -genkeypair -keystore "$ks" -storepass "$pw" -keypass "$pw" -alias botserver -keyalg RSA \
    -validity 3650 -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1
  keytool -exportcert -keystore "$ks" -storepass "$pw" -alias botserver |
    keytool -importcert -noprompt -keystore "$ks" -storepass "$pw" -alias botserver-cert
fi
