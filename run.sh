#!/usr/bin/env bash
# Starts the program: builds it if needed, starts the IBM i stand-in (stubs/) on localhost if it is not
# running, writes runtime/target/mrpi/configuration/config.ini and launches Equinox on the current DISPLAY.
#   ./run.sh           the program (workspace in ~/.mrpi/workspace, or MRPI_WORKSPACE)
#   ./run.sh --check   start check: confirms the analysis dialog, exits once the main window shows rows
# Database settings: MRPI_DB_URL, MRPI_DB_USER, MRPI_DB_PASSWORD (default: the stand-in on MRPI_STUB_PORT, 9092).
set -euo pipefail
cd "$(dirname "$0")"
RT=$PWD/runtime/target/mrpi
PORT=${MRPI_STUB_PORT:-9092}
DB_URL=${MRPI_DB_URL:-"jdbc:h2:tcp://localhost:$PORT/mem:mrpi;MODE=DB2;NON_KEYWORDS=PRIMARY,YEAR"}

stamp=$(ls $RT/plugins/com.pelladex.mrpi-*.jar 2>/dev/null | head -1 || true)
if [ -z "${MRPI_NO_BUILD:-}" ] && { [ -z "$stamp" ] || [ -n "$(find . -path '*/target' -prune -o -path ./.git -prune -o \
		\( -name '*.java' -o -name 'pom.xml' -o -name '*.e4xmi' -o -name 'plugin.xml' -o -path '*/src/main/resources/*' \) \
		-newer "$stamp" -print | head -1)" ]; }; then
	mvn -q -B install -DskipTests
fi

if [ -z "${MRPI_DB_URL:-}" ] && ! (exec 3<>"/dev/tcp/localhost/$PORT") 2>/dev/null; then
	java -cp "$(ls stubs/target/mrpi-stubs-*.jar | head -1):$(ls $RT/plugins/h2-*.jar | head -1)" \
		com.pelladex.stubs.ibmi.IbmiStandIn "$PORT" > runtime/target/stand-in.log 2>&1 &
	STUB=$!
	trap 'kill $STUB 2>/dev/null' EXIT
	for _ in $(seq 50); do (exec 3<>"/dev/tcp/localhost/$PORT") 2>/dev/null && break; sleep 0.2; done
fi

mkdir -p $RT/configuration
{
	printf 'osgi.bundles='
	for f in $RT/plugins/*.jar; do
		name=$(basename "$f")
		case $name in
			org.eclipse.osgi-*) continue ;;
			org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) echo -n "reference:file:$name@2:start," ;;
			org.eclipse.core.runtime-*|com.pelladex.mrpi.data-*|h2-*) echo -n "reference:file:$name@start," ;;
			*) echo -n "reference:file:$name," ;;
		esac
	done | sed 's/,$//'
	echo
	echo 'osgi.bundles.defaultStartLevel=4'
	echo 'osgi.startLevel=6'
	echo 'eclipse.product=com.pelladex.mrpi.product'
	echo 'eclipse.application=org.eclipse.e4.ui.workbench.swt.E4Application'
	echo "mrpi.db.url=$DB_URL"
	echo "mrpi.db.user=${MRPI_DB_USER:-sa}"
	echo "mrpi.db.password=${MRPI_DB_PASSWORD:-}"
} > $RT/configuration/config.ini

if [ "${1:-}" = "--check" ]; then
	WS=$PWD/runtime/target/check-workspace
	CHECK=-Dmrpi.startcheck=true
else
	WS=${MRPI_WORKSPACE:-$HOME/.mrpi/workspace}
	CHECK=-Dmrpi.startcheck=false
fi
java $CHECK -Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory \
	-cp "$(ls $RT/plugins/org.eclipse.osgi-*.jar)" org.eclipse.core.runtime.adaptor.EclipseStarter \
	-install $RT -configuration $RT/configuration -data "$WS" -consoleLog -clean -clearPersistedState
