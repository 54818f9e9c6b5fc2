#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (their classes go to target/classes), makes R.java
# and the resource apk with Debian's aapt, and tells Robolectric where the app's manifest and apk are.
set -e
t=target
mkdir -p $t/unpacked $t/classes $t/r $t/test-classes/com/android/tools
res=(-S src/main/res) packages=
for aar in $t/aar/*.aar; do
  dir=$t/unpacked/$(basename $aar .aar)
  rm -rf $dir && unzip -qo $aar -d $dir
  [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $t/classes
  [ -d $dir/res ] || continue
  # aapt v1 takes an id only as <item type="id">, and no format on an android: attribute.
  find $dir/res -path '*values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  res+=(-S $dir/res)
  packages+=:$(sed -nE 's/.*package="([^"]+)".*/\1/p' $dir/AndroidManifest.xml | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -J $t/r -F $t/resources.apk \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${packages#:}
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" "android_resource_apk=$PWD/$t/resources.apk" \
  android_custom_package=welrario.arabic.persian > $t/test-classes/com/android/tools/test_config.properties
