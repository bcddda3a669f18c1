// Injected when a page starts loading, before the page's own scripts run. Defines the page-side
// bridge object, through which a page marks its own elements as taking touches:
// window.dpsEventBridge.takesTouches(element).
(function () {
    if (window.dpsEventBridge) {
        return;
    }
    window.dpsEventBridge = {
        takesTouches: function (element) {
            element.setAttribute('data-dps-takes-touches', 'true');
        }
    };
})();
