#!/bin/bash
# Starts the backend stand-in (stubs/server/BackendStandIn.java) in the background on 127.0.0.1:80 and :443,
# (or $STANDIN_ADDR, another loopback address, with a hosts file that points there: mvn -Dstandin.hosts=FILE),
# unless port 80 already answers; makes its keystore and the app JVM's trust store first if missing.
#   tools/standin.sh        start (waits until it answers, at most 30 s)
#   tools/standin.sh stop   stop the one this script started (pid file)
# App JVM flags: -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/standin/truststore.p12
#                -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
set -e
cd "$(dirname "$0")/.."
DIR=target/standin
PASS=changeit
ADDR=${STANDIN_ADDR:-127.0.0.1}
PID=$DIR/server.pid
HTTPS_HOSTS="www.api.example www.company.example www.decor-app.example www.designapp.example www.designstudio.example www.quote-service.example www.service.example"
JAVA=java
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/java" ] && JAVA="$JAVA_HOME/bin/java"
KEYTOOL=keytool
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL="$JAVA_HOME/bin/keytool"

up() {
    (exec 3<>/dev/tcp/$ADDR/80 && exec 4<>/dev/tcp/$ADDR/443) 2>/dev/null
}

if [ "$1" = "stop" ]; then
    if [ -f $PID ]; then
        pid=$(cat $PID)
        kill "$pid" 2>/dev/null || true
        for i in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
        rm -f $PID
        echo "stand-in stopped ($pid)"
    else
        echo "stand-in: no pid file"
    fi
    exit 0
fi

mkdir -p $DIR
if [ ! -f $DIR/keystore.p12 ]; then
    SAN=""
    for h in $HTTPS_HOSTS; do SAN="$SAN${SAN:+,}dns:$h"; done
    rm -f $DIR/truststore.p12
    "$KEYTOOL" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
        -ext "SAN=$SAN" -keystore $DIR/keystore.p12 -storetype PKCS12 -storepass $PASS -keypass $PASS >/dev/null
fi
if [ ! -f $DIR/truststore.p12 ]; then
    "$KEYTOOL" -exportcert -alias standin -keystore $DIR/keystore.p12 -storetype PKCS12 -storepass $PASS \
        -file $DIR/standin.cer >/dev/null
    "$KEYTOOL" -importcert -noprompt -alias standin -file $DIR/standin.cer -keystore $DIR/truststore.p12 \
        -storetype PKCS12 -storepass $PASS >/dev/null
fi

if up; then
    echo "stand-in already answers on $ADDR:80"
    exit 0
fi

setsid nohup "$JAVA" stubs/server/BackendStandIn.java --seed stubs/server/seed.json \
    --keystore $DIR/keystore.p12 --storepass $PASS --addr $ADDR </dev/null >$DIR/server.log 2>&1 &
echo $! > $PID
for i in $(seq 60); do
    if up; then
        echo "stand-in up (pid $(cat $PID)), log $DIR/server.log"
        exit 0
    fi
    if ! kill -0 "$(cat $PID)" 2>/dev/null; then
        echo "stand-in failed to start, see $DIR/server.log" >&2
        cat $DIR/server.log >&2
        exit 1
    fi
    sleep 0.5
done
echo "stand-in did not answer within 30 s, see $DIR/server.log" >&2
exit 1
