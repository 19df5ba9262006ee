#!/bin/bash
# Unpacks the AndroidX libraries that Maven copied into target/deps: their classes go into
# target/classes, their resources into one table (target/resources.ap_) made by Debian's aapt,
# whose R classes are compiled into target/classes too. Run by the pom from target/.
set -euo pipefail
rm -rf aar gen && mkdir -p aar gen classes
res=() pkgs=""
for f in deps/*; do
  n=$(basename "${f%.*}")
  case "$f" in
    *.jar) unzip -qo "$f" -d classes ;;
    *.aar)
      unzip -qo "$f" -d "aar/$n"
      [ -f "aar/$n/classes.jar" ] && unzip -qo "aar/$n/classes.jar" -d classes
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -1)"
      if [ -d "aar/$n/res" ]; then
        # Debian's aapt is API 29: it knows neither <id name=".."/> in values nor android:lStar.
        find "aar/$n/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
        res+=(-S "aar/$n/res")
      fi ;;
  esac
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name '*.java')
