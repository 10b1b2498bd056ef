#!/usr/bin/env bash
# Builds the app and starts it under Robolectric (standin.Device) with the store server and mail server stand-ins.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start-classpath.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.awt.headless=true \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" standin.Device
