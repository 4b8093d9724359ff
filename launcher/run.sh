#!/bin/bash
# Starts the workbench with the visualization plug-ins (build first: mvn install).
#   launcher/run.sh [program file [caret line [view id]]]
# Needs a display: under Xvfb, run it through xvfb-run -a.
here=$(cd "$(dirname "$0")" && pwd)
plugins=$here/target/plugins
config=$here/target/configuration
mkdir -p "$config"
bundles=""
for jar in "$plugins"/*.jar; do
  case $(basename "$jar") in
    org.eclipse.osgi-*) continue ;;
    org.apache.aries.spifly.dynamic.bundle-*) start=@1:start ;;
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
    org.eclipse.core.runtime-*|slf4j-simple-*) start=@start ;;
    *) start= ;;
  esac
  bundles=$bundles${bundles:+,}reference:file:$jar$start
done
cat > "$config/config.ini" <<CONFIG
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.ignoreApp=false
eclipse.application=com.ibm.visualization.launcher.application
eclipse.product=com.ibm.visualization.launcher.product
org.eclipse.equinox.http.jetty.autostart=false
CONFIG
exec java -jar "$plugins"/org.eclipse.osgi-*.jar -configuration "$config" -data "$here/target/workspace" -clean -consoleLog "$@"
