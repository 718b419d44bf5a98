#!/usr/bin/env bash
# Unpacks the Cordova framework's Java sources from the npm package cordova-android into DIR/package.
set -eu
dir=$1; ver=10.1.2
[ -f "$dir/package/framework/src/org/apache/cordova/CordovaActivity.java" ] && exit 0
mkdir -p "$dir"
(cd "$dir" && npm pack --silent "cordova-android@$ver" >/dev/null && tar xzf "cordova-android-$ver.tgz")
