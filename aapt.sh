#!/bin/bash
# Run by Maven before compiling: unpacks the AARs and their classes, links all resources with
# aapt, and compiles R and stubs/.
set -e
t=target
mkdir -p $t/gen $t/classes $t/aar
res=(-S src/main/res -S stubs/res)
packages=d.c.a
for f in $(sed -n 's/.*:aar=//p' $t/dependencies.properties); do
    d=$t/aar/$(basename "$f" .aar)
    rm -rf "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    [ -d "$d/res" ] || continue
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S "$d/res")
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt p -fm --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/raozery.ap_ --extra-packages $packages
android=$(sed -n 's/.*android-all\\:jar=//p' $t/dependencies.properties)
javac -nowarn -d $t/classes -cp $t/classes:"$android" $(find $t/gen stubs -name '*.java')
