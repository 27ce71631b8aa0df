#!/usr/bin/env bash
cd "$(dirname "$0")/../.." && mvn -B -q compile dependency:copy-dependencies || exit 1
cd target && trap 'kill $(jobs -p)' EXIT
echo hello > page.txt
p=127.0.0.1
python3 -m http.server -b $p 18080 &>/dev/null &
openssl req -x509 -newkey rsa:2048 -nodes -subj /CN=x -keyout key.pem -out cert.pem 2>/dev/null
run() { java -cp "classes:dependency/*" io.github.alrelor.http.proxy.HttpProxyServer $p "$@" & }
run 18081; run 18082 cert.pem key.pem
pass=0 fail=0
check() { [[ $1 = $2 ]] && ((++pass)) || { ((++fail)); echo "FAIL: '$1' != $2"; }; }
get() { curl -s -m 9 --retry-connrefused --retry 9 --retry-max-time 9 -p "$@"; }
check "$(get -x https://$p:18082 --proxy-insecure http://$p:18080/page.txt)" hello
# telnet ends once the proxy closes the tunnel
check "$(printf 'GET /page.txt HTTP/1.0\n\n' | get -x $p:18081 telnet://$p:18080; echo $?)" "*hello?0"
get -x $p:18081 http://$p:18083/; check $? 56
echo "$pass passed, $fail failed"
[ $fail = 0 ]
