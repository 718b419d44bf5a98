#!/usr/bin/env bash
# Compiles src/main/java, stubs/ and R together with the given files or folders of pending/ (copied into a
# folder of their own), in a build folder of its own, and prints the errors. The build stays green while
# parts come in: move a pending file into src/main/java (git mv) once it compiles here.
# Usage: tools/try.sh NAME [pending/src/main/java/... ...]   (add -t to also run the tests: -t TestClass)
set -u
cd "$(dirname "$0")/.." || exit 2
name=$1; shift
tests=""
work=/tmp/try-$name; rm -rf "$work/src"; mkdir -p "$work/src"
while [ $# -gt 0 ]; do
  if [ "$1" = "-t" ]; then tests=$2; shift 2; continue; fi
  p=${1%/}; shift
  rel=${p#pending/src/main/java/}
  if [ -d "$p" ]; then mkdir -p "$work/src/$rel"; cp -r "$p"/. "$work/src/$rel/"
  else mkdir -p "$work/src/$(dirname "$rel")"; cp "$p" "$work/src/$rel"; fi
done
rm -rf "$work/target/classes" "$work/target/test-classes" "$work/target/kotlin-ic"
goal=compile; [ -n "$tests" ] && goal="test -Dtest=$tests -Dsurefire.failIfNoSpecifiedTests=false"
# At most three builds at once (each takes a few GB): wait for a free slot.
while :; do
  for slot in 1 2 3; do
    flock -o -n -E 75 /tmp/try-slot-$slot mvn -B -o -q $goal -Dbuild.dir="$work/target" -Dextra.src="$work/src" > "$work/log" 2>&1
    rc=$?; [ $rc -ne 75 ] && break 2
  done
  sleep 5
done
grep -E "^\[ERROR\] |^e: |ERROR:|Tests run|FAIL" "$work/log" | grep -v "^\[ERROR\] *$" | sed "s#$work/src/#pending/src/main/java/#g; s#file:///work/main/##" | head -${LINES_MAX:-300}
echo "rc=$rc (full log: $work/log)"
exit $rc
