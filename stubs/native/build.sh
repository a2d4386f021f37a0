# Builds the text-input engine stand-in (textinput.c) into the five native libraries that TextInputAPI loads.
set -eu
jh=$1; out=target/native; mkdir -p $out
for l in blmc sentry prediction thai textinput; do
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o $out/lib$l.so stubs/native/textinput.c
done
