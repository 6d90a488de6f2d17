#!/bin/sh
# Unpacks each AAR's classes and resources, then compiles the app's and the libraries' resources with Debian's aapt into R.java and target/resources.ap_.
set -e
t=${1:-target}
root=$(pwd)
cd $t/aar
pk=""; rs=""
for a in *.aar; do
  n=${a%.aar}; mkdir -p $n; (cd $n && jar xf ../$a classes.jar res AndroidManifest.xml)
  if [ -d $n/res ]; then
    # aapt 1 knows <item type="id"> but not the newer <id> tag
    find $n/res -path '*values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
    rs="$rs -S $t/aar/$n/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml | head -1); pk="$pk:$p"
done
cd "$root"
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $rs --extra-packages ${pk#:} -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
