#!/usr/bin/env bash
# Builds what the start needs, then runs the app on a Robolectric phone against the server
# stand-in (see README). Commands come from the file given as argument, or from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/start.classpath >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
    -cp "target/test-classes:target/classes:$(cat target/start.classpath)" com.norvebex.start.Start "$@"
