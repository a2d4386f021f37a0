# Unpacks the AARs that Maven copied, puts their classes on the class path and links all resources with aapt,
# writing R for the app and for each library that has resources.
set -eu
t=target
mkdir -p $t/classes $t/aar-test-classes $t/generated-sources/r
res=(-S src/main/res); pkgs=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); fi
done
for a in $t/aar-test/*.aar; do unzip -p "$a" classes.jar > $t/aar-test/c.jar && unzip -qo $t/aar-test/c.jar -d $t/aar-test-classes; done
base=(package -f -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk)
aapt "${base[@]}" -F $t/resources.ap_ -J $t/generated-sources/r
for p in "${pkgs[@]}"; do mkdir -p "$t/generated-sources/r/$p"; aapt "${base[@]}" --custom-package "$p" -J "$t/generated-sources/r/$p"; done
