// History management for the wrapper pages: lc_id names the connection between the application
// and the history frame, one for each page.
var lc_id = Math.floor(Math.random() * 1000000) + "_" + new Date().getTime();
