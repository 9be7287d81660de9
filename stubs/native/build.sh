#!/bin/sh
# Builds the native libraries with this machine's gcc, for its own architecture.
#   $1  folder of the class path resources (/Resources/): WPA_CALC.dll and 3DPC_MS.dll, which
#       Main._checkReplaceDlls copies into the installed bin/ folder
#   $2  the installed bin/ folder: jawt.dll, GLU32.DLL, glut32.dll and OPENGL32.dll, which
#       PlotPanel and Calculation_2 load beside them. These four are plain empty stand-ins for the
#       Windows system libraries; the two libraries built here need nothing from them.
#   $3  the Java home, for the JNI headers
set -e
here=$(dirname "$0")
mkdir -p "$1" "$2"
jni="-I$3/include -I$3/include/linux"
for c in wpa_calc:WPA_CALC plot3d:3DPC_MS; do
    src="$here/${c%%:*}.c"
    if [ -f "$src" ]; then
        gcc -shared -fPIC -O2 $jni -o "$1/${c##*:}.dll" "$src" -lm
    fi
done
for lib in jawt.dll GLU32.DLL glut32.dll OPENGL32.dll; do
    [ -f "$2/$lib" ] || gcc -shared -fPIC -x c -o "$2/$lib" /dev/null
done
