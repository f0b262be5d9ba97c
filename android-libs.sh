#!/usr/bin/env bash
# Run by pom.xml before kapt: unpacks the listed libraries (none is taken transitively) into the
# class folders, then makes every package's R and the resource APK with aapt.
set -euo pipefail
t=$PWD/target
rm -rf "$t/classes/com/example" "$t/aar" # stale app classes keep Dagger from generating
mkdir -p "$t/aar"
res=() pkgs=()
unpack() { # list (group:artifact:version[:jar]), class folder
  local libs=$t/libs/$(basename "$1" .txt)
  mkdir -p "$libs"
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>libs</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
    sed -E 's#^([^:]*):([^:]*):([^:]*)$#&:aar#; s#(.*):(.*):(.*):(.*)#<dependency><groupId>\1</groupId><artifactId>\2</artifactId><version>\3</version><type>\4</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>#' "$1"
    echo '</dependencies></project>'; } > "$libs/pom.xml"
  mvn -q -B -f "$libs/pom.xml" dependency:copy-dependencies -DoutputDirectory="$libs"
  for f in "$libs"/*.jar; do unzip -qqo "$f" -d "$2"; done
  for f in "$libs"/*.aar; do
    local d=$t/aar/$(basename "$f" .aar)
    unzip -qqo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$2"; done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  done
}
unpack android-libs.txt "$t/classes"
unpack android-test-libs.txt "$t/test-classes"
# aapt 1 reads neither <id name="X"/> nor the API 31 attribute android:lStar
grep -rlZ '<id name=' "$t/aar" | xargs -0 sed -i 's/<id name=/<item type="id" name=/g'
grep -rlZ 'name="android:lStar"' "$t/aar" | xargs -0 sed -i '/name="android:lStar"/d'
mkdir -p "$t/r"
aapt package -f -m -J "$t/r" --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F "$t/app.ap_"
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
