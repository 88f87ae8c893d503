#!/usr/bin/env bash
# Usage: tools/all-in.sh [grep-pattern-for-paths]
# Compiles the app with EVERY source file in (kept-out.txt is emptied for this run only, then restored):
#  1. Kotlin errors of the all-in compile  -> target-allin-kotlin.txt
#  2. javac errors of all Java files, against the Kotlin classes of the last normal build -> target-allin-java.txt
# Then prints the error counts per file matching the pattern (default: all). Takes ~2-3 minutes.
set -u
cd "$(dirname "$0")/.." && root=$(pwd)
pat=${1:-.}
export MAVEN_OPTS=${MAVEN_OPTS:--Xmx3g}
cp kept-out.txt /tmp/kept-out.$$
# normal build first, to keep its Kotlin classes for the javac pass
mvn -o -q compile -pl 001_com -am > /tmp/allin-normal.$$ 2>&1 || echo "note: the normal build fails (run tools/kept-out.py)"
rm -rf target-good-classes && cp -r 001_com/target/classes target-good-classes 2>/dev/null
: > kept-out.txt
mvn -o -q compile -pl 001_com -am > /tmp/allin.$$ 2>&1
cp /tmp/kept-out.$$ kept-out.txt
grep "ERROR.*\] /.*target/src/" /tmp/allin.$$ | grep -v "\]\[" | sed 's#.*target/src/##' > target-allin-kotlin.txt
grep -A1 "unresolved supertypes" /tmp/allin.$$ | grep "class " >> target-allin-kotlin.txt
# the app's class path, made again whenever 001_com/pom.xml is newer than it
if [ ! -s target-allin-cp.txt ] || [ 001_com/pom.xml -nt target-allin-cp.txt ]; then
  mvn -o -q dependency:build-classpath -pl 001_com -Dmdep.outputFile="$root/target-allin-cp.txt" > /dev/null 2>&1
fi
cp=$(tr ':' '\n' < target-allin-cp.txt | grep -v "com/dratevan/dev/" | paste -sd:)
cp="$cp:$root/aars/target/classes:$root/stubs/target/classes:$root/target-good-classes"
android=$(ls ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar | head -1)
find 001_com/target/src -name '*.java' > /tmp/allin-java.$$
rm -rf /tmp/allin-out.$$ && mkdir -p /tmp/allin-out.$$
javac -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 -source 8 -target 8 -d /tmp/allin-out.$$ \
  -cp "$cp:$android" @/tmp/allin-java.$$ 2>&1 | grep "^001_com/target/src/.*: error:" | sed 's#^001_com/target/src/##' > target-allin-java.txt
rm -rf /tmp/allin-out.$$ /tmp/allin-java.$$ /tmp/allin.$$ /tmp/allin-normal.$$ /tmp/kept-out.$$
# restore the normal linked sources and classes
bash 001_com/prepare.sh > /dev/null 2>&1
echo "Kotlin errors (all-in):   $(wc -l < target-allin-kotlin.txt) lines in $(cut -d: -f1 target-allin-kotlin.txt | sort -u | wc -l) files; details: target-allin-kotlin.txt"
echo "javac errors (all-in):    $(wc -l < target-allin-java.txt) in $(cut -d: -f1 target-allin-java.txt | sort -u | wc -l) files; details: target-allin-java.txt"
echo "--- files matching '$pat' (errors per file):"
cat target-allin-kotlin.txt target-allin-java.txt | cut -d: -f1 | grep -- "$pat" | sort | uniq -c | sort -rn | head -60
