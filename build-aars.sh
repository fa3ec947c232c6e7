#!/bin/sh
# Unpacks each AAR that Maven lists in target/aars into target/classes, then builds R for this module
# with aapt and gives every AAR's package an R whose classes extend the module's.
set -e
T=target
rm -rf $T/aar $T/r && mkdir -p $T/aar $T/r $T/classes
res= pkgs=
for a in $(tr ':' ' ' < $T/aars); do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
    if [ -d "$d/res" ]; then
        # aapt 1 reads neither <id name=".."/> nor android:lStar.
        grep -rlE '<id name=|android:lStar' "$d/res" | xargs -r sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d'
        res="$res -S $d/res"
    fi
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/app.ap_
R=$T/r/com/vallavel/alliance/core/R.java
sed -i -e 's/public static final class/public static class/' \
    -e 's/\( *public static final int ColorStateListItem_\)lStar=\(.*\)/&\n\1android_lStar=\2/' $R
classes=$(sed -n 's/ *public static class \([a-z]*\) {/\1/p' $R)
for p in $pkgs; do
    f=$T/r/$(echo "$p" | tr . /)/R.java
    mkdir -p "$(dirname "$f")"
    { echo "package $p; public class R {"
      for c in $classes; do echo "public static class $c extends com.vallavel.alliance.core.R.$c {}"; done
      echo "}"; } > "$f"
done
javac -nowarn -d $T/classes $(find $T/r -name R.java)
