#!/usr/bin/env bash
# Builds the app and runs its tests: the default flavor's build with every test but the
# flavor-specific ones, then a build of each flavor that a *FlavorTest class needs, with those.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B test
while read -r flavor tests; do
  mvn -B test -Dflavor="$flavor" -Dbuild.dir="target/$flavor" -Dtest="$tests" < /dev/null
done <<'FLAVORS'
preNewYorkPizza NewYorkPizzaSplashFlavorTest,NewYorkPizzaWelcomeFlavorTest
preNewYorkPizzaDE NewYorkPizzaDEWindowColorFlavorTest
prePizzaHutES PizzaHut*FlavorTest
prdTelePizzaPT TelePizzaWelcomeFlavorTest
preTrentaPizza TrentaThemeFlavorTest
prdPizzaHutESHMS ProductionHmsFlavorTest
FLAVORS
