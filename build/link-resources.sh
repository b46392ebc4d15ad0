#!/bin/bash
# Called by the pom (generate-sources): unpacks the AARs that maven-dependency-plugin listed, rewrites
# the aapt2-only forms of their res for Debian's aapt (v1), links the app's res with theirs against
# android-all 14's framework table, writes R for the app and every library package into gen/, and
# unzips the AARs' classes into classes/ (the test AARs' into test-classes/).
# usage: link-resources.sh <target dir>
set -e
T=$(realpath -m "$1"); cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { echo "Debian's aapt is needed: apt-get install -y aapt" >&2; exit 1; }
mkdir -p $T/aar $T/gen $T/classes $T/test-classes
cat $T/aars.txt $T/test-aars.txt > $T/aars.all
if ! cmp -s $T/aars.all $T/aar/.done; then
  for f in $(tr ':' ' ' < $T/aars.txt) $(tr ':' ' ' < $T/test-aars.txt); do
    d=$T/aar/$(basename $f .aar); mkdir -p $d && (cd $d && unzip -q -o $f)
  done
  find $T/aar -path '*/res/values*' -name '*.xml' | xargs sed -i -e 's#<id name=\("[^"]*"\)\s*/>#<item type="id" name=\1/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
  find $T/aar -path '*/res/layout*' -name '*.xml' | xargs sed -i 's#"@id/#"@+id/#g'
  for f in $(tr ':' ' ' < $T/aars.txt); do d=$T/aar/$(basename $f .aar)
    [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o $d/classes.jar -x 'META-INF/*')
  done
  for f in $(tr ':' ' ' < $T/test-aars.txt); do d=$T/aar/$(basename $f .aar)
    [ -f $d/classes.jar ] && (cd $T/test-classes && unzip -q -o $d/classes.jar -x 'META-INF/*')
  done
  rm -rf $T/fw && mkdir -p $T/fw && (cd $T/fw && unzip -q -o $T/android-all-14.jar AndroidManifest.xml resources.arsc && zip -q -0 ../framework.apk AndroidManifest.xml resources.arsc)
  cp $T/aars.all $T/aar/.done
fi
S=""; P=""
for f in $(tr ':' ' ' < $T/aars.txt); do d=$T/aar/$(basename $f .aar)
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
rm -f $T/gen/com/calbero/images/R.java
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I $T/framework.apk \
  -J $T/gen -F $T/resources.ap_ --extra-packages ${P#:} > $T/aapt.log 2>&1 || { cat $T/aapt.log >&2; exit 1; }
