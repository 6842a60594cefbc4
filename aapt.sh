#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class
# path, and runs aapt (v1): the resource APK that Robolectric loads, plus R.java for the
# app and for every library package that has resources, all with the same ids.
# $1 = ${project.build.directory}; run from ${project.basedir}.
set -e
T=$1 S= P=
unpack() { # $1 = folder of *.aar, $2 = classes folder
  for a in "$1"/*.aar; do
    d=${a%.aar}
    if [ -d "$d" ]; then continue; fi
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2"; fi
    done
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"
# Up to date? (keeps R.java untouched, so javac does not recompile everything)
if [ -f "$T/resources.ap_" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res \
    src/main/assets "$T/aars" -newer "$T/resources.ap_" | head -n1)" ]; then exit 0; fi
for d in "$T"/aars/*/; do
  case $d in  # androidx 1.0.0 res (from play-services) = support 28.0.0 res renamed; aapt rejects the duplicate attrs
    */androidx.*) ;;
    *) if [ -d "$d/res" ]; then S="$S -S ${d}res"; fi ;;
  esac
  if [ -s "$d/R.txt" ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"; fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${P#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
